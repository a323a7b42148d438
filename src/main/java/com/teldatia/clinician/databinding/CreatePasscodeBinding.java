/*
 * Holds typed references to a FrameLayout passcode-creation screen: a logo image, a header, a
 * ViewFlipper, ten digit key buttons and a ThrobberLayout view. The inflate overloads build the
 * layout and pass its root to bind. bind resolves the fifteen children in a fixed order and
 * returns a holder with every field set, or throws on the first missing id. Unlike screens that
 * include a throbber layout, this one finds the ThrobberLayout as a view in its own right rather
 * than wrapping an include in a nested binding.
 */
package com.teldatia.clinician.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.clinician.R;
import com.teldatia.clinician.util.ThrobberLayout;

/**
 * Holds the views of layout create_passcode.
 */
public final class CreatePasscodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView birdLogo;

  @NonNull
  public final TextView createPasscodeHeader;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final Button key0;

  @NonNull
  public final Button key1;

  @NonNull
  public final Button key2;

  @NonNull
  public final Button key3;

  @NonNull
  public final Button key4;

  @NonNull
  public final Button key5;

  @NonNull
  public final Button key6;

  @NonNull
  public final Button key7;

  @NonNull
  public final Button key8;

  @NonNull
  public final Button key9;

  /**
   * A custom view class from the util package, not a nested binding, so its own methods are
   * reached directly through this field.
   */
  @NonNull
  public final ThrobberLayout throbber;

  /**
   * Ten Button parameters run key0 to key9 in a row, so passing them out of order would still
   * compile and attach the wrong digit. bind passes them in this same order.
   */
  private CreatePasscodeBinding(@NonNull FrameLayout rootView, @NonNull ImageView birdLogo,
      @NonNull TextView createPasscodeHeader, @NonNull ViewFlipper flipper, @NonNull Button key0,
      @NonNull Button key1, @NonNull Button key2, @NonNull Button key3, @NonNull Button key4,
      @NonNull Button key5, @NonNull Button key6, @NonNull Button key7, @NonNull Button key8,
      @NonNull Button key9, @NonNull ThrobberLayout throbber) {
    this.rootView = rootView;
    this.birdLogo = birdLogo;
    this.createPasscodeHeader = createPasscodeHeader;
    this.flipper = flipper;
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.create_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePasscodeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first missing view. For example,
    // if key3 and key7 are both absent, key3 is reported and key4 onward are not checked.
    missingId: {
      id = R.id.birdLogo;
      ImageView birdLogo = ViewBindings.findChildViewById(rootView, id);
      if (birdLogo == null) {
        break missingId;
      }

      id = R.id.createPasscodeHeader;
      TextView createPasscodeHeader = ViewBindings.findChildViewById(rootView, id);
      if (createPasscodeHeader == null) {
        break missingId;
      }

      id = R.id.flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.key0;
      Button key0 = ViewBindings.findChildViewById(rootView, id);
      if (key0 == null) {
        break missingId;
      }

      id = R.id.key1;
      Button key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.key2;
      Button key2 = ViewBindings.findChildViewById(rootView, id);
      if (key2 == null) {
        break missingId;
      }

      id = R.id.key3;
      Button key3 = ViewBindings.findChildViewById(rootView, id);
      if (key3 == null) {
        break missingId;
      }

      id = R.id.key4;
      Button key4 = ViewBindings.findChildViewById(rootView, id);
      if (key4 == null) {
        break missingId;
      }

      id = R.id.key5;
      Button key5 = ViewBindings.findChildViewById(rootView, id);
      if (key5 == null) {
        break missingId;
      }

      id = R.id.key6;
      Button key6 = ViewBindings.findChildViewById(rootView, id);
      if (key6 == null) {
        break missingId;
      }

      id = R.id.key7;
      Button key7 = ViewBindings.findChildViewById(rootView, id);
      if (key7 == null) {
        break missingId;
      }

      id = R.id.key8;
      Button key8 = ViewBindings.findChildViewById(rootView, id);
      if (key8 == null) {
        break missingId;
      }

      id = R.id.key9;
      Button key9 = ViewBindings.findChildViewById(rootView, id);
      if (key9 == null) {
        break missingId;
      }

      id = R.id.throbber;
      // findChildViewById is generic, so the cast to ThrobberLayout is checked on this assignment.
      // A view of another class with this id throws ClassCastException rather than the
      // missing-view error.
      ThrobberLayout throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all fifteen lookups pass; another root type throws
      // ClassCastException.
      return new CreatePasscodeBinding((FrameLayout) rootView, birdLogo, createPasscodeHeader,
          flipper, key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, throbber);
    }
    // getResourceName turns the saved id into its full resource name, so a missing key3 gives a
    // message ending in id/key3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
