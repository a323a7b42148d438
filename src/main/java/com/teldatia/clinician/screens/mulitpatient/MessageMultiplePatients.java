/*
 * Lets a clinician send one text or image message to many patients at once. onCreate lists every
 * active patient who is neither locked out nor a demo patient, all pre-checked, and tapping a row
 * toggles it. The text and image buttons call sendMessage(boolean), which snapshots the checked
 * patients into selectedPatients and asks by dialog whether to send as a direct or a team message.
 * The answer is kept in sendAsDirectMessage. A text send then opens the compose bar, whose send
 * button finishes the job, and an image send opens ImageAffirmationPicker, whose result does. Both
 * paths reach doSendMessage, which posts one request naming all recipients. resetViewComponents
 * returns the screen to the list on cancel, failure, success or keyboard hide.
 */
package com.teldatia.clinician.screens.mulitpatient;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.teldatia.clinician.R;
import com.teldatia.clinician.databinding.MessageMultiplePatientsBinding;
import com.teldatia.clinician.db.Patient;
import com.teldatia.clinician.helpers.DateHelper;
import com.teldatia.clinician.helpers.StringHelper;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.ImageAffirmation;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.nav.BarMenu;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.FailureRetryHandler;
import com.teldatia.clinician.screens.RRDrawActivity;
import com.teldatia.clinician.util.OnSingleClickListener;
import com.teldatia.clinician.util.SoftKeyboardHandledLinearLayout;
import com.teldatia.clinician.util.analytics.RRAnalytics;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class MessageMultiplePatients extends RRDrawActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener
{
	/**
	 * Created and added once in onCreate; afterwards setEmojiVisibility only shows or hides it.
	 */
	protected EmojiconsFragment emojicons;

	private MessageMultiplePatientsBinding binding;
	/**
	 * Null until the first sendMessage(boolean) builds it; doSendMessage, including its retry,
	 * reads whatever snapshot is current at that moment.
	 */
	private ArrayList<Patient> selectedPatients;

	@Override
	protected BarMenu barMenu() {
		return binding.navBarMenu;
	}

	/**
	 * Keeps each row's check state in the model rather than the view, so recycled rows are redrawn
	 * from here.
	 */
	private class Entry
	{
		public Patient patient;
		public boolean checked = false;
	}

	/**
	 * getView inflates its own patient_checkable_entry row, and only the entries list supplies
	 * data.
	 */
	private class Adapter extends ArrayAdapter<Entry>
	{

		private final Context context;
	    private final ArrayList<Entry> entries;

	    public Adapter(Context context, ArrayList<Entry> entries)
	    {
	    	super(context, R.layout.questionnaires, entries);
	        this.context = context;
	        this.entries = entries;
	    }

	    @NonNull
		@Override public View getView(int position, View convertView, @NonNull ViewGroup parent)
	    {
	    	Entry entry = entries.get(position);
	    	// Reuses a recycled row when given one; the child views are found again by tag on
	    	// every call, so the row layout must tag them "name", "avatar" and "cb".
	    	if (convertView == null)
	    	{
	            LayoutInflater  inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = inflater.inflate(R.layout.patient_checkable_entry, parent, false);
	    	}
	    	
	    	TextView label = (TextView)convertView.findViewWithTag("name");
			ImageView image = (ImageView)convertView.findViewWithTag("avatar");
	    	CheckBox cb = (CheckBox)convertView.findViewWithTag("cb");
	    	
	    	String name = entry.patient.displayName(context);
	    	label.setText(name);

	    	// Resolves the avatar drawable by name: avatarId 3 looks up "drawable/avatar_no_bg_3";
	    	// getIdentifier yields 0 when no such drawable exists.
	    	int resId = context.getResources().getIdentifier("drawable/avatar_no_bg_" + Integer.toString(entry.patient.avatarId()), null, context.getPackageName());
	    	
	    	cb.setChecked(entry.checked);

	    	image.setImageResource(resId);
	    	
	    	return convertView;
	    }
	}
	
	/**
	 * One Entry per messageable patient, in the order of the cached active patient list; the list
	 * view's positions index straight into it.
	 */
	private ArrayList<Entry> entries = new ArrayList<MessageMultiplePatients.Entry>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		binding = MessageMultiplePatientsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setupClinicianActivity("", true, R.drawable.main_menu_coworker_messages);

		if(emojicons == null) {
			emojicons = new EmojiconsFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, emojicons).commit();
		}

		StringHelper stringHelper = new StringHelper(this);

		String title = getString(R.string.message_multiple_patients, getString(stringHelper.getPatientsClientsResId()));

		// German titles are wrapped in <small>, so a long translated title renders smaller; both
		// the action bar and the activity title are set.
		if (Locale.getDefault().getLanguage().equals("de")) {
			if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(Html.fromHtml(String.format("<small>%s</small>", title)));
			}
			setTitle(Html.fromHtml(String.format("<small>%s</small>", title)));
		}
		else
			resetTitle(title);

		binding.noPatientsInfoText.setText(getString(R.string.message_multiple_patients_no_links_info, getString(stringHelper.getPatientsClientsLCResId()), getString(stringHelper.getPatientClientLCResId())));
		binding.sendTextMessage.setText(getString(R.string.message_to_selected_patients, getString(stringHelper.getPatientsClientsLCResId())));
		binding.sendImageMessage.setText(getString(R.string.affirmation_image_to_selected_patients, getString(stringHelper.getPatientsClientsLCResId())));

		binding.sendTextMessage.setOnClickListener(new OnSingleClickListener()
		{
			@Override
			public void onSingleClick(View v) {
				sendMessage(true);
			}
		});

		binding.sendImageMessage.setOnClickListener(new OnSingleClickListener()
		{
			@Override
			public void onSingleClick(View v) {
				sendMessage(false);
			}
		});

		binding.sendButton.setOnClickListener(new OnSingleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
				RRAnalytics.event(MessageMultiplePatients.this.screenName(), "ClickedButton", "Send", "z9hya4aM");

				// A blank or whitespace-only message sends nothing and simply returns the screen
				// to the list.
				String text = binding.sendText.getText().toString().trim();
				if (text.isEmpty())
				{
					resetViewComponents();
					return;
				}

				// The flag was set by the dialog choice in sendMessage(boolean, boolean) before
				// the compose bar appeared.
				if (sendAsDirectMessage)
					doSendMessagesDirect(text, null);
				else
					doSendMessagesTeam(text, null);
			}
		});

		binding.emojiButton.setOnClickListener(new OnSingleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
				RRAnalytics.event(MessageMultiplePatients.this.screenName(), "ClickedButton", "EmojiPicker", "zahya4aM");

				// isHidden() is true while the picker is hidden, so passing it flips the current
				// state.
				boolean visible = emojicons.isHidden();
				setEmojiVisibility(visible);
			}
		});


		binding.mainView.setOnSoftKeyboardVisibilityChangeListener(new SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener()
		{
			@Override
			public void onSoftKeyboardShow() {}

			@Override
			public void onSoftKeyboardHide()
			{
				// Dismissing the keyboard abandons composing and restores the list; the typed text
				// stays in the field.
				resetViewComponents();
			}
		});

		setEmojiVisibility(false);

		binding.sendBar.setVisibility(View.GONE);

		ArrayList<Patient> actualPatients = new ArrayList<>();

		// Locked-out and demo patients can't receive messages
		for (Patient p : app.getActivePatientListCachedOrFetch())
			if (!p.isLockedOut() && !p.isDemoPatient())
				actualPatients.add(p);

		// With nobody messageable, only the explanatory text is shown; the list and send options
		// are hidden.
		if (actualPatients.isEmpty())
		{
			binding.listView.setVisibility(View.GONE);
			binding.sendOptionsContainer.setVisibility(View.GONE);
		}
		else
		{
			binding.noPatientsInfo.setVisibility(View.GONE);

			binding.spacer.setVisibility(View.GONE);

			for (Patient p : actualPatients)
			{
				Entry e = new Entry();
				e.patient = p;
				// Every patient starts selected, so the clinician unticks exclusions rather than
				// ticking recipients.
				e.checked = true;
				entries.add(e);
			}

			binding.listView.setAdapter(new Adapter(this, entries));

			binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Entry e = entries.get(position);
					e.checked = !e.checked;
					((BaseAdapter)binding.listView.getAdapter()).notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Defaults to direct; overwritten on each dialog choice and read by both the send button and
	 * onActivityResult.
	 */
	private boolean sendAsDirectMessage = true;
	private int sentPendingCount = 0;
	private int failureCount = 0;

	/**
	 * Builds one JSON body for all recipients: patient_ids holds each patient's rrId, and
	 * message_type is "direct" or "team_chat". Exactly one of text and ia is used: a non-null text
	 * goes in trimmed as message_body, otherwise ia must be non-null for its id.
	 */
	private void doSendMessage(final String text, final ImageAffirmation ia, final String messageType)
	{
		if (selectedPatients.isEmpty())
			return;

		ObjectMapper m = SAMapper.objectMapperInstance();
		final ObjectNode n = m.createObjectNode();
		ArrayNode an = m.createArrayNode();
		for (Patient p : selectedPatients)
			an.add(p.rrId());

		n.put("patient_ids", an);
		n.put("message_type", messageType);
		n.put("local_time", DateHelper.dateTimeNoTString(new Date()));
		if (text != null)
			n.put("message_body", text.trim());
		else
			n.put("image_affirmation_id", ia.id);
		n.put("delay_until_non_disturb_time", false);

		binding.throbberLayout.throbber.setVisibility(View.VISIBLE);

		new SAHTTPRequest<EmptyResponse>("message_multiple_patients", n, app.getCredentials(), new SAHTTPDelegate<EmptyResponse>()
		{
			@Override
			public void requestFailed(SAHTTPDelegate.FailureType failureType, String message, int statusCode, HashMap<String, Object> otherData)
			{
				binding.throbberLayout.throbber.setVisibility(View.GONE);
				resetViewComponents();
				// Retry resends the same text, image and type, and rebuilds the recipient list
				// from selectedPatients at retry time.
				genericNetworkFailureWithRetry(failureType, new FailureRetryHandler()
				{
					@Override
					public void retry()
					{
						doSendMessage(text, ia, messageType);
					}
				});
			}

			@Override
			public void requestSuccess(EmptyResponse response, int statusCode)
			{
				binding.throbberLayout.throbber.setVisibility(View.GONE);

				// Only success clears the typed text, so after a failure the message is still
				// there to resend.
				resetViewComponents();
				binding.sendText.setText("");

				Toast.makeText(MessageMultiplePatients.this, R.string.all_sent, Toast.LENGTH_SHORT).show();
			}
		}, 1, EmptyResponse.class, app);
	}

	private void doSendMessagesDirect(String text, ImageAffirmation ia)
	{
		RRAnalytics.event(screenName(), "Sent", "MultiplePatientMessage", "IGe7Ooj5");

		doSendMessage(text, ia, "direct");
	}

	private void doSendMessagesTeam(String text, ImageAffirmation ia)
	{
		RRAnalytics.event(screenName(), "Sent", "MultiplePatientTeamChatMessage", "IGePOoj5");

		doSendMessage(text, ia, "team_chat");
	}

	private void sendMessage(final boolean isTextMessage)
	{
		// The snapshot is taken before the dialog opens, so toggling rows later doesn't change
		// this send.
		selectedPatients = new ArrayList<>();

		for (Entry e : entries)
			if (e.checked)
				selectedPatients.add(e.patient);

		if (selectedPatients.isEmpty())
		{
			RRAnalytics.event(screenName(), "ValidationFailed", "NoRecipientsSelected", "qap4Eg0i");

			Toast.makeText(this, R.string.please_select_at_least_one_recipient, Toast.LENGTH_SHORT).show();
			return;
		}

		// The list is hidden while the dialog and compose bar are up; cancelling the dialog
		// restores it.
		binding.spacer.setVisibility(View.VISIBLE);
		binding.listView.setVisibility(View.GONE);

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setCancelable(true);
		b.setTitle(R.string.send_each_messsage_as);

		b.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				resetViewComponents();
			}
		});

		// Positive is a direct message and neutral is a team message; both carry the text or image
		// choice through.
		b.setPositiveButton(getString(R.string.direct_message), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				sendMessage(isTextMessage, true);
			}
		});

		b.setNeutralButton(getString(R.string.team_message), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				sendMessage(isTextMessage, false);
			}
		});

		safeShowDialog(b.create());
	}

	private void sendMessage(boolean isTextMessage, boolean sendAsDirectMessage)
	{
		this.sendAsDirectMessage = sendAsDirectMessage;

		if (isTextMessage)
		{
			binding.sendBar.setVisibility(View.VISIBLE);
			binding.sendOptionsContainer.setVisibility(View.GONE);
			binding.sendText.requestFocus();
			InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Forces the keyboard open because focusing the field alone may not show it.
			m.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		else
		{
			// Request code 0 is not checked in onActivityResult, which treats any returned result
			// as the picker's.
			startActivityForResult(new Intent(this, ImageAffirmationPicker.class), 0);
			overridePendingTransition(R.anim.nothing, R.anim.slide_out_bottom);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A picker closed without a choice returns no JSON, and the screen goes back to the list
		// without sending.
		if (data == null || data.getStringExtra("imageAffirmationJSON") == null)
		{
			resetViewComponents();
			return;
		}

		String json = data.getStringExtra("imageAffirmationJSON");
		ImageAffirmation ia = (ImageAffirmation) new SAMapper<>().fromJSON(json, ImageAffirmation.class);
		// A message is sent only when the JSON parses into an ImageAffirmation.
		if (ia != null)
		{
			if (sendAsDirectMessage)
				doSendMessagesDirect(null, ia);
			else
				doSendMessagesTeam(null, ia);
		}
	}

	/**
	 * Puts the screen back in its list state: keyboard, compose bar, emoji picker and throbber
	 * hidden; list and send options shown. It does not clear the typed text.
	 */
	void resetViewComponents()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(binding.sendText.getWindowToken(), 0);

		binding.sendBar.setVisibility(View.GONE);

		binding.spacer.setVisibility(View.GONE);
		binding.listView.setVisibility(View.VISIBLE);

		setEmojiVisibility(false);

		binding.sendOptionsContainer.setVisibility(View.VISIBLE);

		binding.throbberLayout.throbber.setVisibility(View.GONE);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v)
	{
		EmojiconsFragment.backspace(binding.sendText);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon)
	{
		EmojiconsFragment.input(binding.sendText, emojicon);
	}

	/**
	 * Fragment and container visibility change together so the hidden fragment leaves no empty
	 * space. The toolbar is hidden while the picker is open, and the button icon marks the open
	 * state.
	 */
	private void setEmojiVisibility(boolean visible)
	{
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

		if(visible)
		{
			trans.show(emojicons);
			binding.emojicons.setVisibility(View.VISIBLE);
		}
		else
		{
			trans.hide(emojicons);
			binding.emojicons.setVisibility(View.GONE);
		}

		trans.commit();

		binding.toolbarLayout.toolbar.setVisibility(visible ? View.GONE : View.VISIBLE);

		binding.emojiButton.setImageResource(visible ? R.drawable.launch_emoji_selected : R.drawable.launch_emoji);
	}

	@Override
	public String screenName() {
		// Also the screen name attached to every analytics event raised here.
		return "MessageMultiplePatients";
	}

	@Override
	protected View throbber() {
		return binding.throbberLayout.throbber;
	}

	@Override
	protected Toolbar toolbar() {
		return binding.toolbarLayout.toolbar;
	}
}
