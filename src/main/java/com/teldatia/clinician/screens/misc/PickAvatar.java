/*
 * Lets the user pick an avatar and returns its number to the caller. Avatars 1 to 27 are fixed
 * views in the layout with listeners wired in onCreate, and setupAdditionalAvatarButtons then
 * appends rows for avatars 29 to 142, skipping 120. Each generated row is built in code by
 * addImageRow with equal-width cells. Every tap goes through setAvatarId, which logs the choice,
 * sets result code 1 with the "avatar_id" extra and finishes with a slide animation. Back sets no
 * result and logs a cancel.
 */
package com.teldatia.clinician.screens.misc;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.databinding.PickAvatarBinding;
import com.teldatia.clinician.screens.RRNoDrawActivity;
import com.teldatia.clinician.util.analytics.RRAnalytics;

import java.util.ArrayList;

public class PickAvatar extends RRNoDrawActivity {
	private PickAvatarBinding binding;

	/**
	 * Screen name taken from the "screenName" extra; screenName() returns it, and the analytics
	 * events use it.
	 */
	@InjectExtra("screenName")
	protected String screenName;

	/**
	 * Builds one horizontal row of avatars and appends it to the given container. imageResIds and
	 * avatarIds are read by the same index, so avatarIds must be at least as long as imageResIds.
	 */
	private void addImageRow(LinearLayout scrollView, int[] imageResIds,
							 final int[] avatarIds) {

		// Create LinearLayout
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.HORIZONTAL);

		// Converts 75 dp to pixels with rounding: density 1.5 gives 112.5 + 0.5 = 113 px, and
		// density 2.0 gives 150.5, truncated to 150 px.
		float scale = getResources().getDisplayMetrics().density;
		final int avatarSize = (int) (75 * scale + 0.5f);

		for (int i = 0; i < imageResIds.length; ++i) {
			final int imageResId = imageResIds[i];
			final int avatarId = avatarIds[i];

			LinearLayout subll = new LinearLayout(this);
			// Width 0 with weight 1 gives every cell an equal share of the row, so a two-avatar
			// row splits the width in halves, not thirds.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			subll.setLayoutParams(params);
			subll.setOrientation(LinearLayout.HORIZONTAL);
			subll.setGravity(Gravity.CENTER);

			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new ViewGroup.LayoutParams(
					avatarSize,
					avatarSize));
			iv.setImageResource(imageResId);

			// Resolves the theme's selectableItemBackground attribute to a drawable id, so taps on
			// the image show the standard pressed feedback.
			TypedValue retVal = new TypedValue();
			getTheme().resolveAttribute(android.R.attr.selectableItemBackground, retVal, true);
			iv.setBackgroundResource(retVal.resourceId);

			iv.setClickable(true);
			// Each listener captures its own avatarId, so every image reports the number it was
			// built with.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setAvatarId(avatarId);
				}
			});
			subll.addView(iv);
			ll.addView(subll);
		}
		scrollView.addView(ll);
	}

	/**
	 * Result code is the literal 1, not RESULT_OK (-1), so the caller has to test for 1 to read
	 * "avatar_id".
	 */
	private void setAvatarId(int avatarId) {
		RRAnalytics.event(this.screenName(), "Selected", "Avatar",
				RRAnalytics.valueInt1(avatarId), "Ahga7aex");
		Intent intent = new Intent();
		intent.putExtra("avatar_id", avatarId);
		setResult(1, intent);
		finish();
		// Called after finish() so the closing transition uses these slide animations instead of
		// the default.
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	/**
	 * Walks avatar numbers 29 to 142 in rows of three. The rows start at 29, 32, …, 116; the row
	 * from 119 holds 119, 121 and 122 because 120 is skipped; rows continue from 123, and the last
	 * row holds only 141 and 142. That gives 113 avatars in 38 rows.
	 */
	private void setupAdditionalAvatarButtons() {
		int i = 29;

		while (i <= 142) {
			ArrayList<Integer> imageResIds = new ArrayList<>();
			ArrayList<Integer> selectedAvatarIds = new ArrayList<>();

			// up to three avatars per row; avatar 120 is skipped without taking a slot
			int count = 0;
			while (count < 3) {
				if (i > 142) {
					break;
				}

				if (i == 120) {
					++i;
					continue;
				}

				String imageResName = "avatar_no_bg_" + i;
				// Looks up the drawable by the name "avatar_no_bg_<n>"; getIdentifier returns 0
				// when no such drawable exists.
				int imageResId = getResources().getIdentifier(imageResName, "drawable", getPackageName());
				imageResIds.add(imageResId);
				selectedAvatarIds.add(i);

				++i;
				++count;
			}

			// Unboxes both lists into the int arrays that addImageRow takes; both lists grow
			// together, so the arrays have equal length.
			int[] imageResIdsArray = new int[imageResIds.size()];
			int[] avatarIdsArray = new int[selectedAvatarIds.size()];
			int j = 0;
			for (int k : imageResIds) {
				imageResIdsArray[j] = k;
				++j;
			}
			j = 0;
			for (int k : selectedAvatarIds) {
				avatarIdsArray[j] = k;
				++j;
			}
            // A row is added only when it collected at least one avatar.
            if (selectedAvatarIds.size() > 0) {
                addImageRow(binding.content, imageResIdsArray, avatarIdsArray);
            }
		}
	}

	@Override
	public String screenName() {
		return this.screenName;
	}

	/**
	 * Logs the cancel and then takes the default back path, so the caller receives the default
	 * canceled result with no "avatar_id".
	 */
	@Override
	public void onBackPressed() {
		RRAnalytics.event(this.screenName(), "ClickedButton", "Cancel",
				RRAnalytics.valueStr1("Back"), "Uing2pho");
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = PickAvatarBinding.inflate(getLayoutInflater());

		setContentView(binding.getRoot());

		// Empty title, and the toolbar is hidden just below, so the screen shows only the avatar
		// grid.
		setupClinicianNoDrawerActivity("");

        binding.toolbarLayout.toolbar.setVisibility(View.GONE);

            // Avatars 1 to 27 are fixed views from the layout; each listener passes its own number
            // to setAvatarId.
            binding.avatar1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(1);
                }
            });
            binding.avatar2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(2);
                }
            });
            binding.avatar3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(3);
                }
            });
            binding.avatar4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(4);
                }
            });
            binding.avatar5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(5);
                }
            });
            binding.avatar6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(6);
                }
            });
            binding.avatar7.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(7);
                }
            });
            binding.avatar8.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(8);
                }
            });
            binding.avatar9.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(9);
                }
            });
            binding.avatar10.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(10);
                }

            });
            binding.avatar11.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(11);
                }
            });
            binding.avatar12.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(12);
                }
            });
            binding.avatar13.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(13);
                }

            });
            binding.avatar14.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(14);
                }
            });
            binding.avatar15.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(15);
                }
            });
            binding.avatar16.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(16);
                }

            });
            binding.avatar17.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(17);
                }
            });
            binding.avatar18.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(18);
                }
            });
            binding.avatar19.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(19);
                }

            });
            binding.avatar20.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(20);
                }
            });
            binding.avatar21.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(21);
                }
            });
            binding.avatar22.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(22);
                }
            });
            binding.avatar23.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(23);

                }
            });
            binding.avatar24.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(24);
                }
            });
            binding.avatar25.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(25);
                }
            });
            binding.avatar26.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(26);
                }
            });
            binding.avatar27.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PickAvatar.this.setAvatarId(27);
                }
            });

		// Runs after the fixed avatars are wired and appends the generated rows into
		// binding.content below them.
		setupAdditionalAvatarButtons();
	}
}
