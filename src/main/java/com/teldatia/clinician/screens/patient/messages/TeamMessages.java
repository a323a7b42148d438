/*
 * Shows the chat history between the care team and the active patient, and lets the clinician send
 * text or image affirmations, edit or delete their own messages, and choose whether the patient
 * may write. PullDataTask reads the patient's comments from the local database and records the
 * highest comment id. setupEntries then turns them into the shared `entries` list of header rows
 * and comment rows, which Adapter renders. A send first asks CommentSender.checkDelay whether to
 * delay, adds a placeholder row with a negative id, and posts the comment;
 * SaveMessageToServerResponseHandler then swaps in the real comment or puts the text back on
 * failure. An 8-second polling loop, a broadcast receiver and pull-to-refresh all trigger a server
 * sync whose syncFinished callback reloads the list, while `editingComment` links the action
 * sheet, the edit bar, deletion and the response handler.
 */
package com.teldatia.clinician.screens.patient.messages;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.actionsheet.ActionSheet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.databinding.TeamMessagesBinding;
import com.teldatia.clinician.db.BaseModel;
import com.teldatia.clinician.db.BaseModelIdentifier;
import com.teldatia.clinician.db.Comment;
import com.teldatia.clinician.db.CompletedHomeworkAssignment;
import com.teldatia.clinician.helpers.BaseModelHelper;
import com.teldatia.clinician.helpers.StringHelper;
import com.teldatia.clinician.jsonmapped.AddCommentResponse;
import com.teldatia.clinician.jsonmapped.ChatParticipant;
import com.teldatia.clinician.jsonmapped.DeleteCommentResponse;
import com.teldatia.clinician.jsonmapped.EmptyResponse;
import com.teldatia.clinician.jsonmapped.ImageAffirmation;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.jsonmapped.TeamMessagesMetaDataResponse;
import com.teldatia.clinician.messages.CommentSender;
import com.teldatia.clinician.messages.DelayHandler;
import com.teldatia.clinician.nav.BarMenu;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.sahttp.SyncWithServer;
import com.teldatia.clinician.screens.RRBaseActivity;
import com.teldatia.clinician.screens.RRDrawActivity;
import com.teldatia.clinician.screens.mulitpatient.AffirmationImageView;
import com.teldatia.clinician.screens.mulitpatient.ImageAffirmationPicker;
import com.teldatia.clinician.util.OnSingleClickListener;
import com.teldatia.clinician.util.OnSingleItemClickListener;
import com.teldatia.clinician.util.SoftKeyboardHandledLinearLayout;
import com.teldatia.clinician.util.analytics.RRAnalytics;
import com.teldatia.surveyandroid.util.SimpleTextWatcher;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Implements the sync delegate so app.syncWithServer(this) reports back through syncFinished, the
 * emoji listeners so picked emoji go into the send field, and the refresh listener for the swipe
 * layout.
 */
public class TeamMessages extends RRDrawActivity implements SyncWithServer.SyncDelegateActivity,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Gap in seconds (300, i.e. five minutes) that decides when a new date header row is added:
     * setupEntries compares it with seconds, and the send paths multiply by 1000 to compare with
     * milliseconds.
     */
    private final static int MESSAGE_SENT_DATE_SHOW_TIME_INTERVAL = 5 * 60;
    private static final String TAG = TeamMessages.class.getSimpleName();

    /**
     * Created once in onCreate and shown or hidden only through setEmojiVisibility; its key
     * presses always edit sendText, never the edit-comment field.
     */
    protected EmojiconsFragment emojicons;
    /**
     * Optional extra; when true the bottom bar menu is hidden in onCreate and is not brought back
     * when the keyboard closes.
     */
    @InjectExtra(optional = true, value = "fromPush") Boolean pushed;
    private AssociatedModelHelper mModelHelper;
    /**
     * Both are built in onCreate; the single handler instance receives responses for new comments
     * and for edits alike.
     */
    private CommentSender mCommentSender;
    private SaveMessageToServerResponseHandler mSaveMessageHandler;
    private TeamMessagesBinding binding;

    /**
     * Handles the reply-permission and participant metadata. Failures are ignored, so the two
     * header lines keep the INVISIBLE state set in onCreate.
     */
    public SAHTTPDelegate<TeamMessagesMetaDataResponse> teamMessagesMetaDataHandler = new SAHTTPDelegate<TeamMessagesMetaDataResponse>() {
        @Override
        public void requestFailed(FailureType failureType, String localizedDescription, int requestID, HashMap<String, Object> attachment) {
        }

        @Override
        public void requestSuccess(TeamMessagesMetaDataResponse response, int requestID) {
            // The flag stops the radio listener from treating this programmatic check as a user
            // toggle and posting the server's own value back to it; it matters from the second
            // response on, once the listener exists.
            ignoreCheckChange = true;
            binding.canReply.check(response.canPatientWriteTeamMessages ? R.id.canReply_yes : R.id.canReply_no);
            ignoreCheckChange = false;

            // Participants are formatted as "name (company)", then the patient and "you" are
            // appended last, so joinWithCommasAnd places the final "and" before "you".
            ArrayList<String> participantNames = new ArrayList<>();
            for (ChatParticipant participantName : response.participants) {
                participantNames.add(String.format("%s (%s)", participantName.name, participantName.companyName));
            }

            binding.allowMessageLabel.setText(String.format(getString(R.string.x_can_write_messages), app.getActivePatient().displayName(TeamMessages.this)));
            binding.allowMessageLabel.setTextColor(RRBaseActivity.foregroundColorForBackground(app.getActivePatient().color()));

            participantNames.add(app.getActivePatient().displayName(TeamMessages.this));
            participantNames.add(getString(R.string.you));
            binding.headerLine2.setText(String.format(getString(R.string.current_team_x), joinWithCommasAnd(participantNames)));
            binding.headerLine2.setTextColor(RRBaseActivity.foregroundColorForBackground(app.getActivePatient().color()));
            binding.headerLine2.setVisibility(View.VISIBLE);
            binding.headerLine1.setVisibility(View.VISIBLE);

            // The listener is attached only after the first successful response and is replaced on
            // each later one. Every user toggle posts the new value with a discarded result
            // (devNullDelegate), so a failed save is not shown.
            binding.canReply.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (!ignoreCheckChange) {
                        ObjectNode node = new ObjectMapper().createObjectNode();
                        node.put("patient_id", app.getActivePatientId());
                        // Reads the group's current checked button to decide the yes/no value that
                        // is logged and sent.
                        boolean checkedYes = binding.canReply.getCheckedRadioButtonId() == R.id.canReply_yes;
                        node.put("can_patient_send_team_messages", checkedYes);
                        RRAnalytics.event(screenName(), "ClickedToggle", checkedYes ? "PatientCanSendYes" : "PatientCanSendNo", "faing9Yo", true);
                        //noinspection unchecked
                        new SAHTTPRequest("set_can_patient_send_team_messages", node, app.getCredentials(), app.devNullDelegate, 1, EmptyResponse.class, app);
                    }
                }
            });
        }
    };

    /**
     * Deletion runs only from the positive button; cancelling dismisses the dialog and leaves the
     * list unchanged.
     */
    private void askAreYouSureDeleteComment() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(true);
        dialog.setMessage(getString(R.string.are_you_sure_you_want_to_delete_this_message));

        dialog.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                doDeleteComment();
            }
        });

        dialog.setNeutralButton(getString(R.string.cancel), null);

        safeShowDialog(dialog.create());
    }

    /**
     * Forms a polling loop: each call starts a sync and schedules checkNewMessagesJob, which calls
     * back here after 8000 ms. Called once from onCreate; onPause and onBackPressed remove the
     * pending job, and onResume reschedules it after a pause.
     */
    private void checkNewMessages() {
        app.syncWithServer(this);
        timerHandler.postDelayed(checkNewMessagesJob, 8000);
    }

    /**
     * Rebuilds the rows and refreshes or creates the adapter through setupBits.
     */
    private void commentsPopulated(boolean reloadChat) {
        setupBits();
    }

    /**
     * Opens the record attached to a comment. The button tag has the form "assocType:rrId" (set in
     * setupAssociated), so "meal:42" gives the model type for "meal" and id 42. The view screen
     * opens only for a known type whose record exists locally, with request code 34; its result
     * comes back through onActivityResult.
     */
    private View.OnClickListener associatedButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = v.getTag().toString();
            String[] parts = tag.split(":");
            // Tags that do not split into exactly two parts are ignored; the id part goes through
            // Integer.parseInt, which throws if it is not numeric.
            if (2 == parts.length) {
                int associatedId = Integer.parseInt(parts[1]);

                // Moving focus to autotext triggers its focus listener, which hides the keyboard
                // before the new screen opens.
                binding.autotext.requestFocus();

                BaseModel.ModelType modelType = BaseModel.ModelType.fromAssocType(parts[0]);
                if ((BaseModel.ModelType.UNKNOWN != modelType) &&
                        (BaseModel.hasRecordWithTypeAndId(modelType, associatedId, app.db()))) {
                    Intent intent = BaseModelHelper.getViewIntent(TeamMessages.this, modelType, associatedId);
                    intent.putExtra("fromMessage", true);
                    startActivityForResult(intent, 34);

                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }
    };

    /**
     * Deletes the comment chosen in the action sheet; nothing happens if editingComment is null.
     * An edited comment replaces an earlier id, so the loop walks back to the first comment of the
     * chain, e.g. C3 replaces C2 replaces C1 gives C1. The walk stops early at the first
     * predecessor not found locally. The server answers with every deleted id, and all matching
     * rows are then removed.
     */
    private void doDeleteComment() {
        if (null == editingComment) {
            return;
        }

        Comment c = editingComment;
        while (c.replacesAnotherComment()) {
            Comment preceding = Comment.commentWithId(c.replacesCommentId(), app.db(), app.cryptoKey());
            if (null != preceding) {
                c = preceding;
            } else {
                break;
            }
        }

        // Delete the first comment of the edit chain
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        node.put("comment_id", c.rrId());
        node.put("patient_id", app.getActivePatientId());

        binding.throbberLayout.throbber.setVisibility(View.VISIBLE);
        //noinspection unchecked
        new SAHTTPRequest("delete_comment", node, app.getCredentials(), new SAHTTPDelegate<DeleteCommentResponse>() {
            @Override
            public void requestFailed(FailureType failureType, String localizedDescription, int requestID, HashMap<String, Object> attachment) {
                binding.throbberLayout.throbber.setVisibility(View.GONE);
                // Retry reruns the whole method, so it reads editingComment again at that time.
                genericNetworkFailureWithRetry(failureType, () -> doDeleteComment());
            }

            @Override
            public void requestSuccess(DeleteCommentResponse response, int requestID) {
                binding.throbberLayout.throbber.setVisibility(View.GONE);
                removeDeletedCommentsAndReloadTable(response.deletedCommentIds);
            }
        }, 0, DeleteCommentResponse.class, app);
    }

    /**
     * Adds a local placeholder row for an image affirmation before the server confirms it. The id
     * is a random value from -9999 to 0, so it stays apart from the positive ids of server
     * comments. The image size and id are copied so Adapter can lay out the picture, and
     * savedToServer false marks the row for the response handler to replace.
     */
    private void doSendImageAffirmation(ImageAffirmation imageAffirmation, boolean delayOk) {
        // Make a dummy comment entry until real ones runs back in from server
        Entry entry = new Entry();
        entry.savedToServer = false;

        int commentId = -new Random().nextInt(10000);
        entry.comment = new Comment(app.db(), app.cryptoKey(), commentId, -1, new Date(), "", -1);
        entry.comment.setText("");

        // Create a dummy image affirmation
        entry.comment.setImageAffirmationHeight(imageAffirmation.imageHeight);
        entry.comment.setImageAffirmationWidth(imageAffirmation.imageWidth);
        entry.comment.setImageAffirmationId(imageAffirmation.id);
        entry.comment.isImageAffirmation();

        // A delayed send gets a "delayed" header instead of a date header. Its placeholder id is
        // recorded so the response handler can carry the delay mark over to the real comment id.
        if (delayOk) {
            delayedCommentIds.add(commentId);

            Entry headerEntry = new Entry();
            headerEntry.headerString = getString(R.string.delay_until_next_non_do_not_disturb);
            entries.add(headerEntry);
        } else {
            // A date header is added when the list is empty, or when the last row is a comment
            // more than 300 s old; if the last row is already a header, none is added. Example:
            // last comment at 10:00, send at 10:06 gives 360 s > 300, so a header is printed.
            if (entries.isEmpty() ||
                    (null != entries.get(entries.size() - 1).comment) &&
                            (((new Date()).getTime() - entries.get(entries.size() - 1).comment.localtime().getTime()) > 1000L * MESSAGE_SENT_DATE_SHOW_TIME_INTERVAL)) {
                // Same three-way pattern choice as in doSendMessage and setupEntries: 12-hour with
                // am/pm by default, 24-hour with a colon for German, and 24-hour with a dot for
                // Danish.
                DateTimeFormatter formatter = DateTimeFormat.forPattern("MMM d, yyyy h:mm a");
                if (Locale.getDefault().getLanguage().equals("de")) {
                    formatter = DateTimeFormat.forPattern("MMM d, yyyy HH:mm");
                } else if (Locale.getDefault().getLanguage().equals("da")) {
                    formatter = DateTimeFormat.forPattern("MMM d, yyyy HH.mm");
                }

                Entry headerEntry = new Entry();
                headerEntry.headerString = formatter.withLocale(Locale.getDefault()).print(new DateTime());
                entries.add(headerEntry);
            }
        }

        // Stamps the placeholder with the current time in a fixed US-locale format, independent of
        // the device locale.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        entry.comment.setValue("local_time", format.format(new Date()));

        entries.add(entry);

        ((ArrayAdapter) binding.listView.getAdapter()).notifyDataSetChanged();
        scrollToBottom();
        // No text and not an edit; the image and the delay choice go to the server request.
        saveCommentToServer(null, imageAffirmation, false, delayOk);
    }

    /**
     * Sends a new comment or saves an edit, using the text of the matching field trimmed; empty
     * text returns at once, leaving the bars, fields and draft untouched. A new comment gets a
     * placeholder row just like doSendImageAffirmation. An edit updates the text of matching rows
     * in place before the server answers. Both paths then restore the send bar, hide the keyboard,
     * post the request, close the emoji panel and clear both fields and the stored draft.
     */
    private void doSendMessage(boolean isEdit, boolean delayOk) {
        String text = (isEdit ? binding.editCommentText : binding.sendText).getText().toString().trim();
        if (0 == text.length()) {
            return;
        }

        if (!isEdit) {
            // Make a dummy comment entry until real ones runs back in from server
            Entry entry = new Entry();
            entry.savedToServer = false;

            // Placeholder ids range from -9999 to 0, apart from server ids; savedToServer false
            // lets the response handler find this row.
            int commentId = -new Random().nextInt(10000);
            entry.comment = new Comment(app.db(), app.cryptoKey(), commentId, -1, new Date(), "", -1);
            entry.comment.setText(text);

            if (delayOk) {
                delayedCommentIds.add(commentId);

                Entry headerEntry = new Entry();
                headerEntry.headerString = getString(R.string.delay_until_next_non_do_not_disturb);
                entries.add(headerEntry);
            } else {
                if (entries.isEmpty() ||
                        (null != entries.get(entries.size() - 1).comment) &&
                                (((new Date()).getTime() - entries.get(entries.size() - 1).comment.localtime().getTime()) > 1000L * MESSAGE_SENT_DATE_SHOW_TIME_INTERVAL)) {
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("MMM d, yyyy h:mm a");
                    if (Locale.getDefault().getLanguage().equals("de")) {
                        formatter = DateTimeFormat.forPattern("MMM d, yyyy HH:mm");
                    } else if (Locale.getDefault().getLanguage().equals("da")) {
                        formatter = DateTimeFormat.forPattern("MMM d, yyyy HH.mm");
                    }

                    Entry headerEntry = new Entry();
                    headerEntry.headerString = formatter.withLocale(Locale.getDefault()).print(new DateTime());
                    entries.add(headerEntry);
                }
            }

            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            entry.comment.setValue("local_time", format.format(new Date()));

            entries.add(entry);

            ((ArrayAdapter) binding.listView.getAdapter()).notifyDataSetChanged();
            scrollToBottom();
        } else {
            // Every row whose comment has the edited comment's id shows the new text at once; the
            // rows keep savedToServer true, so they are not greyed.
            for (Entry entry : entries) {
                if ((null != entry.comment) && (entry.comment.rrId() == editingComment.rrId())) {
                    entry.comment.setText(text);
                }
            }

            ((ArrayAdapter) binding.listView.getAdapter()).notifyDataSetChanged();
        }

        // The send bar returns even if the keyboard-hide listener never fires.
        binding.sendBar.setVisibility(View.VISIBLE);
        binding.editCommentBar.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow((isEdit ? binding.editCommentText : binding.sendText).getWindowToken(), 0);

        // Runs before the fields are cleared and while editingComment is still set, so an edit
        // request carries the comment it replaces.
        saveCommentToServer(text, null, isEdit, delayOk);

        setEmojiVisibility(false);
        binding.sendText.setText("");
        binding.editCommentText.setText("");

        // Clears the saved draft; onStop later stores the now-empty send field again.
        setDraftText("");
    }

    /**
     * Asks the server for the reply permission and participants of the active patient; the answer
     * goes to teamMessagesMetaDataHandler.
     */
    private void getCanReply() {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        node.put("patient_id", app.getActivePatientId());

        //noinspection unchecked
        new SAHTTPRequest("team_messages_meta_data", node, app.getCredentials(), teamMessagesMetaDataHandler, 1, TeamMessagesMetaDataResponse.class, app);
    }

    /**
     * Two names or fewer are joined with the localized " and "; for more, all but the last are
     * joined with commas and the last is added through the s_and_s format. Example: [A, B, C]
     * becomes "A, B" and "C". Work happens on a copy so the caller's list is unchanged; an empty
     * list gives an empty string.
     */
    private String joinWithCommasAnd(ArrayList<String> names) {
        if (names.size() <= 2) {
            return TextUtils.join(getString(R.string._and_), names);
        }

        ArrayList<String> namesCopy = new ArrayList<String>(names);
        String andName = namesCopy.remove(namesCopy.size() - 1);
        return String.format(getString(R.string.s_and_s), TextUtils.join(", ", namesCopy), andName);
    }

    /**
     * Removes every deleted id from the local comments table, then from the rows. The index
     * advances only when no row was removed, so two adjacent matching rows are both caught. Header
     * rows are left in place until the next full rebuild.
     */
    private void removeDeletedCommentsAndReloadTable(ArrayList<Integer> deletedCommentIds) {
        // Comments table
        for (int commentId : deletedCommentIds) {
            BaseModel.deleteWithId(commentId, BaseModel.ModelType.COMMENTS, app.db());
        }

        // Working data
        for (int i = 0; i < entries.size(); ) {
            if ((null != entries.get(i).comment) && (deletedCommentIds.contains(entries.get(i).comment.rrId()))) {
                entries.remove(i);
            } else {
                ++i;
            }
        }

        // Screen itself
        ((ArrayAdapter) binding.listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Builds the request with text or image, the active patient id and the current time. A new
     * comment, or an edit with no editingComment, uses request id 1 and carries the delay flag. An
     * edit uses request id 0 and names the comment it replaces. The request id comes back to
     * requestSuccess, where it picks the analytics label.
     */
    private void saveCommentToServer(String text, final ImageAffirmation imageAffirmation, boolean isEdit, boolean sendDelayedComment) {
        final CommentSender.CommentBuilder comment = new CommentSender.CommentBuilder(this)
                .setText(text)
                .setImage(imageAffirmation)
                .setActivePatientId()
                .setTime();

        int requestId;
        if (!isEdit || (null == editingComment)) {
            requestId = 1;
            comment.setDelay(sendDelayedComment);
        } else {
            requestId = 0;
            comment.setEditComment(editingComment);
        }

        mCommentSender.doSendComment(comment, mSaveMessageHandler, requestId);
    }

    /**
     * Posted to the list's queue so it runs after the adapter change has been laid out; an empty
     * list is left alone, otherwise the last row is selected.
     */
    private void scrollToBottom() {
        binding.listView.post(new Runnable() {
            @Override
            public void run() {
                if (binding.listView.getCount() > 0) {
                    binding.listView.setSelection(
                            binding.listView.getCount() - 1);
                }
            }
        });
    }

    /**
     * checkDelay chooses a path through the DelayHandler: delayAction sends with a "delayed"
     * header, and doAction sends at once with a date header if needed.
     */
    private void sendImageAffirmation(final ImageAffirmation image) {
        mCommentSender.checkDelay(new DelayHandler() {
            @Override
            public void delayAction() {
                doSendImageAffirmation(image, true);
            }

            @Override
            public void doAction() {
                doSendImageAffirmation(image, false);
            }
        });
    }

    /**
     * Same delay decision as for images, for a new text comment from the send field.
     */
    private void sendMessage() {
        mCommentSender.checkDelay(new DelayHandler() {
            @Override
            public void delayAction() {
                doSendMessage(false, true);
            }

            @Override
            public void doAction() {
                doSendMessage(false, false);
            }
        });
    }

    /**
     * Toggles both the fragment and its container view and swaps the button icon to match; each
     * call commits its own transaction.
     */
    private void setEmojiVisibility(boolean show) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (show) {
            trans.show(emojicons);
            binding.emojicons.setVisibility(View.VISIBLE);
        } else {
            trans.hide(emojicons);
            binding.emojicons.setVisibility(View.GONE);
        }
        trans.commit();
        binding.emojiButton.setImageResource(show ? R.drawable.launch_emoji_selected : R.drawable.launch_emoji);
    }

    /**
     * Fills the attached-record area of a freshly inflated row; the container stays hidden unless
     * a record is found and shown. When the record is missing locally, the text is set to "Deleted
     * log", a warning is logged and the method returns. The button tag "assocType:rrId" feeds
     * associatedButtonListener.
     */
    @SuppressLint("SimpleDateFormat")
    private void setupAssociated(View layout, Entry entry) {
        View associatedContainer = layout.findViewWithTag("associatedContainer");
        associatedContainer.setVisibility(View.GONE);

        if (!entry.comment.hasAssociated()) {
            return;
        }

        ImageButton associatedButton = layout.findViewById(R.id.associatedButton);

        TextView textLine1 = (TextView) layout.findViewWithTag("associatedTextLine1");

        TextView textLine2 = (TextView) layout.findViewWithTag("associatedTextLine2");

        BaseModel record = mModelHelper.getBaseModel(entry.comment.associatedId(), entry.comment.associatedType(), app);
        if (null == record) {
            textLine1.setText("Deleted log");
            textLine2.setVisibility(View.GONE);
            Log.w(TAG, "Unable to load baseModel: rrId: " + entry.comment.associatedId() + ", type: " + entry.comment.associatedType());
            return;
        }

        // Records without a local time are skipped, except meal photos, which show only their
        // image button with empty text.
        if (null == record.localtime()) {
            // Exceptional cases
            if (record.modelType() == BaseModel.ModelType.MEAL_PHOTOS) {
                associatedContainer.setVisibility(View.VISIBLE);
                textLine1.setText("");
                textLine2.setVisibility(View.GONE);
                associatedButton.setImageDrawable(mModelHelper.getDrawable(record));
                associatedButton.setTag(record.modelType().assocType() + ":" + record.rrId());
                associatedButton.setOnClickListener(associatedButtonListener);
                return;
            }
            return;
        }

        associatedContainer.setVisibility(View.VISIBLE);

        textLine1.setText(mModelHelper.formattedDate(record));
        textLine2.setVisibility(View.GONE);

        associatedButton.setImageDrawable(mModelHelper.getDrawable(record));
        associatedButton.setTag(record.modelType().assocType() + ":" + record.rrId());
        associatedButton.setOnClickListener(associatedButtonListener);

        // Completed homework shows the assignment name before the date, replacing the date-only
        // text set above.
        if (record.modelType() == BaseModel.ModelType.COMPLETED_HOMEWORK_ASSIGNMENT) {
            textLine1.setText(String.format("%s - %s", ((CompletedHomeworkAssignment) record).assignmentName(TeamMessages.this), mModelHelper.formattedDate(record)));
        }

        // The second line is shown only when the record provides associated text.
        if (null != record.getAssociatedText(this)) {
            textLine2.setVisibility(View.VISIBLE);
            textLine2.setText(record.getAssociatedText(this));
        } else {
            textLine2.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the rows, then creates the adapter once over the same `entries` list and afterwards
     * only notifies it, which works because entries is cleared and refilled, never replaced. It
     * scrolls only when the newest comment id has grown, so a reload without new messages keeps
     * the scroll position. The initial values -2 and -1 make the first render scroll.
     */
    private void setupBits() {
        setupEntries();
        if (null == binding.listView.getAdapter()) {
            binding.listView.setAdapter(new Adapter(this, entries));
        } else {
            ((ArrayAdapter) binding.listView.getAdapter()).notifyDataSetChanged();
        }
        if (previousMostRecentCommentId < mostRecentCommentId) {
            scrollToBottom();
            previousMostRecentCommentId = mostRecentCommentId;
        }
    }

    /**
     * Rebuilds the rows from `comments`. A delayed comment gets a "delayed" header and resets
     * lastDatePrinted, so the next comment gets a date header. Otherwise a date header is added
     * for the first comment, after a reset, or when more than 300 s have passed since the last
     * printed header, which is not always the previous comment. Example: header at 10:00, comments
     * at 10:03 and 10:06: 180 s adds nothing, while 360 s adds a header.
     */
    private void setupEntries() {
        entries.clear();

        long lastDatePrinted = 0;

        int index = 0;

        DateTimeFormatter formatter = DateTimeFormat.forPattern("MMM d, yyyy h:mm a");
        if (Locale.getDefault().getLanguage().equals("de")) {
            formatter = DateTimeFormat.forPattern("MMM d, yyyy HH:mm");
        } else if (Locale.getDefault().getLanguage().equals("da")) {
            formatter = DateTimeFormat.forPattern("MMM d, yyyy HH.mm");
        }

        for (final Comment message : comments) {
            // Can add conditionals here to determine what appears in the chat history.
            long messageDate = message.localtime().getTime() / 1000;
            if (delayedCommentIds.contains(message.rrId())) {
                Entry entry = new Entry();
                entry.headerString = getString(R.string.delayed_until_next_non_do_not_disturb_time);
                entries.add(entry);
                lastDatePrinted = 0;
            } else if ((index == 0) ||
                    (lastDatePrinted == 0) ||
                    (messageDate - lastDatePrinted > MESSAGE_SENT_DATE_SHOW_TIME_INTERVAL)) {
                Entry entry = new Entry();
                DateTime sentDate = new DateTime(message.localtime());
                entry.headerString = formatter.withLocale(Locale.getDefault()).print(sentDate);
                entries.add(entry);
                lastDatePrinted = messageDate;
            }

            Entry entry = new Entry();
            entry.comment = message;

            entries.add(entry);

            ++index;
        }
    }

    @Override
    protected BarMenu barMenu() {
        return binding.navBarMenu;
    }

    /**
     * Reads the draft from the app's preferences under "team_message_draft", with an empty
     * default; onCreate puts it into the send field.
     */
    String draftText() {
        SharedPreferences settings = app.conf();
        return settings.getString("team_message_draft", "");
    }

    @Override
    public boolean includeActivePatientIdInSessionVisitEvent() {
        // This screen shows data for the active patient only.
        return true;
    }

    /**
     * Picks its action only from the result's extras; the request code is not checked. A returned
     * image-affirmation JSON is parsed and sent through the delay check. "addedComment" reloads
     * all comments from the database. The id extras map to an association type, and every comment
     * attached to that record reloads its data so its row shows the change.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (null != intent && null != intent.getStringExtra("imageAffirmationJSON")) {
            String imgAffirmation = intent.getStringExtra("imageAffirmationJSON");
            SAMapper<ImageAffirmation> mapper = new SAMapper<>();
            ImageAffirmation image = mapper.fromJSON(imgAffirmation, ImageAffirmation.class);
            if (image != null) {
                sendImageAffirmation(image);
            }
        } else if (null != intent) {
            int assocId = -1;
            String assocType = null;
            if (intent.hasExtra("addedComment")) {
                // Leaves assocType null, so the reload loop below is skipped for this case.
                new PullDataTask().execute();
            } else if (intent.hasExtra("mealId")) {
                assocId = intent.getIntExtra("mealId", 0);
                assocType = "meal";
            } else if (intent.hasExtra("thoughtId")) {
                assocId = intent.getIntExtra("thoughtId", 0);
                assocType = "thought";
            } else if (intent.hasExtra("goalSetReviewId")) {
                assocId = intent.getIntExtra("goalSetReviewId", 0);
                assocType = "goal_set_review";
            } else if (intent.hasExtra("epcotId")) {
                assocId = intent.getIntExtra("epcotId", 0);
                assocType = "epcot";
            } else if (intent.hasExtra("mealPhotoId")) {
                assocId = intent.getIntExtra("mealPhotoId", 0);
                assocType = "photo";
            } else if (intent.hasExtra("baseModelIdentifier")) {
                // Generic form: the id and association type come from the parcelable identifier
                // itself.
                BaseModelIdentifier baseModelIdentifier = intent.getParcelableExtra("baseModelIdentifier");
                assocId = baseModelIdentifier.rrId();
                assocType = baseModelIdentifier.assocType();
            }

            // The match needs both the id and the type, because ids of different record types can
            // be equal.
            if (null != assocType) {
                for (Entry entry : entries) {
                    if ((null != entry.comment) &&
                            (entry.comment.associatedId() == assocId) &&
                            (entry.comment.associatedType().equals(assocType))) {
                        entry.comment.reloadData();
                    }
                }

                ((ArrayAdapter) binding.listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Stops the polling loop so no sync is scheduled after the screen closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        timerHandler.removeCallbacks(checkNewMessagesJob);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The binding must be set before any view access. The draft is restored before PullDataTask
     * starts, and polling plus the metadata request start at the end, once all listeners exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = TeamMessagesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupClinicianActivity(getString(R.string.heading_team_chat), false, R.drawable.patient_menu_team_messages);

        mModelHelper = new AssociatedModelHelper(this);

        // The fragment is put into the emojicons container; setEmojiVisibility hides it just
        // below.
        if (emojicons == null) {
            emojicons = new EmojiconsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, emojicons).commit();
        }

        resetTitle(getString(R.string.team_and_patient_chat, getString(new StringHelper(this).getPatientClientResId())));
        binding.swipeRefreshLayout.setOnRefreshListener(this);

        mCommentSender = new CommentSender(this);
        mSaveMessageHandler = new SaveMessageToServerResponseHandler();

        binding.emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEmojiVisibility(emojicons.isHidden());
            }
        });
        // The emoji panel starts closed and its button stays hidden until the keyboard first
        // appears.
        setEmojiVisibility(false);
        binding.emojiButton.setVisibility(View.GONE);

        // Logs the start of writing once; mMessageDrafted is reset when an edit begins, so it can
        // be logged again.
        binding.sendText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!mMessageDrafted) {
                    mMessageDrafted = true;
                    RRAnalytics.event(screenName(), "StartedWriting", "Message", "TOph0uiV", true);
                }
            }
        });

        // Opens the picker with request code 0; the chosen image returns as "imageAffirmationJSON"
        // in onActivityResult.
        binding.affirmationButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(TeamMessages.this, ImageAffirmationPicker.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
            }
        });

        // INVISIBLE keeps the header's space in the layout until the metadata response fills and
        // shows it.
        binding.headerLine2.setVisibility(View.INVISIBLE);
        binding.headerLine1.setVisibility(View.INVISIBLE);

        if (null != pushed && pushed) {
            barMenu().setVisibility(View.GONE);
        }

        binding.sendText.setText(draftText());
        new PullDataTask().execute();

        binding.sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RRAnalytics.event(screenName(), "ClickedButton", "Send", "xiRieL8U", true);
                sendMessage();
            }
        });

        binding.editCommentBar.setVisibility(View.GONE);
        // Focusing the edit field forces the keyboard open, which in turn triggers
        // onSoftKeyboardShow.
        binding.editCommentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        // autotext serves as a focus sink: wherever it gets focus, the keyboard is hidden.
        binding.autotext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(binding.autotext.getWindowToken(), 0);
                }
            }
        });

        // Cancelling an edit only restores the send bar and closes the keyboard; the rows keep
        // their original text.
        binding.cancelEditCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RRAnalytics.event(screenName(), "ClickedButton", "CancelEdit", "ievohc7L", true);
                binding.sendBar.setVisibility(View.VISIBLE);
                binding.editCommentBar.setVisibility(View.GONE);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binding.editCommentText.getWindowToken(), 0);

                binding.autotext.requestFocus();
            }
        });

        binding.saveEditCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RRAnalytics.event(screenName(), "ClickedButton", "SaveEdit", "aigh1Moa", true);
                doSendMessage(true, false);
            }
        });

        // A tap on an image affirmation not from the patient opens it full screen. A tap on the
        // caller's own comment opens a delete/edit action sheet. Header rows have no comment and
        // are ignored.
        binding.listView.setOnItemClickListener(new OnSingleItemClickListener() {
            @Override
            public void onSingleItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Entry entry = entries.get(position);

                if ((null != entry.comment) && !entry.comment.isFromPatient() && entry.comment.isImageAffirmation()) {
                    Intent intent = new Intent(TeamMessages.this, ViewAffirmationImageFullscreen.class);
                    intent.putExtra("image_url", entry.comment.imageAffirmationUrl());
                    intent.putExtra("image_width", (int) entry.comment.imageAffirmationWidth());
                    intent.putExtra("image_height", (int) entry.comment.imageAffirmationHeight());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return;
                }

                if ((null != entry.comment) && entry.comment.isFromCaller()) {
                    ActionSheet.createBuilder(TeamMessages.this, getSupportFragmentManager())
                            .setCancelButtonTitle(getString(R.string.cancel))
                            .setOtherButtonTitles(getString(R.string.delete_comment), getString(R.string.edit_comment))
                            .setCancelableOnTouchOutside(false).setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Set for both buttons; doDeleteComment reads it, as do doSendMessage
                            // and saveCommentToServer on an edit. It is cleared by the
                            // keyboard-hide listener and by both response handler outcomes.
                            editingComment = entry.comment;
                            // Index 0 is the first listed title (delete) and index 1 the second
                            // (edit).
                            if (index == 0) {
                                RRAnalytics.event(screenName(), "Clicked", "DeleteMessage", "ITe7Ooj5", true);
                                askAreYouSureDeleteComment();
                            } else {
                                mMessageDrafted = false;
                                RRAnalytics.event(screenName(), "Clicked", "EditMessage", "uTe7Ooj5", true);
                                binding.sendBar.setVisibility(View.GONE);
                                binding.editCommentBar.setVisibility(View.VISIBLE);
                                binding.editCommentText.setText(entry.comment.text());

                                binding.editCommentText.requestFocus();
                            }
                        }
                    }).show();
                }
            }
        });

        if (null != pushed && pushed) {
            barMenu().setVisibility(View.GONE);
        }

        // Closing the keyboard leaves edit mode and drops editingComment; the bar menu comes back
        // after 200 ms unless the screen was opened from a push. Opening the keyboard hides the
        // menu and the affirmation button and shows the emoji button.
        binding.mainView.setOnSoftKeyboardVisibilityChangeListener(new SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener() {
            @Override
            public void onSoftKeyboardHide() {
                binding.sendBar.setVisibility(View.VISIBLE);
                binding.editCommentBar.setVisibility(View.GONE);
                editingComment = null;

                binding.autotext.requestFocus();

                if (null == pushed || !pushed) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            barMenu().setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
            }

            @Override
            public void onSoftKeyboardShow() {
                barMenu().setVisibility(View.GONE);
                binding.emojiButton.setVisibility(View.VISIBLE);
                binding.affirmationButton.setVisibility(View.GONE);
            }
        });

        // Starts the first sync at once; the job then repeats every 8000 ms.
        checkNewMessages();
        getCanReply();

        // Screens not using bottom-bar navigation keep the menu hidden.
        if (!useBottomBarNav())
            barMenu().setVisibility(View.GONE);
    }

    /**
     * Emoji input and backspace always act on the send field.
     */
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(binding.sendText);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(binding.sendText, emojicon);
    }

    /**
     * wasPaused lets onResume restart polling. The first onResume after onCreate sees false and
     * does not post a second job, since onCreate has already started one.
     */
    @Override
    protected void onPause() {
        wasPaused = true;
        timerHandler.removeCallbacks(checkNewMessagesJob);
        super.onPause();
    }

    /**
     * The spinner is stopped by syncFinished or by PullDataTask.onPostExecute.
     */
    @Override
    public void onRefresh() {
        RRAnalytics.event(screenName(), "Refresh", "PullRefreshStarted", "ieth5Quu");
        app.syncWithServer(this);
    }

    /**
     * Focus goes to autotext and the keyboard is hidden for both text fields, so the screen
     * reopens with the keyboard closed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        binding.autotext.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.editCommentText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(binding.sendText.getWindowToken(), 0);
        binding.autotext.requestFocus();

        if (wasPaused) {
            timerHandler.postDelayed(checkNewMessagesJob, 8000);
        }
    }

    /**
     * Registered here and unregistered in onStop, so broadcasts are received only while the screen
     * is started. Non-exported registration admits only broadcasts sent from within the app.
     */
    @Override
    protected void onStart() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teldatia.clinician.team_chat_message.new");
        ContextCompat.registerReceiver(this, refreshReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        super.onStart();
    }

    /**
     * Saves whatever is in the send field as the draft before the receiver is removed.
     */
    @Override
    protected void onStop() {
        setDraftText(binding.sendText.getText().toString());
        unregisterReceiver(refreshReceiver);
        super.onStop();
    }

    @Override
    public String screenName() {
        return "TeamChat";
    }

    /**
     * Null removes the stored key; any other string, including an empty one, is stored, but only
     * non-empty drafts are logged. apply() writes in the background.
     */
    void setDraftText(String text) {
        SharedPreferences settings = app.conf();
        SharedPreferences.Editor editor = settings.edit();
        if (null == text) {
            editor.remove("team_message_draft");
        } else {
            if (!text.isEmpty()) {
                RRAnalytics.event(screenName(), "DraftSaved", "Message", "Eiph7Moh", true);
            }
            editor.putString("team_message_draft", text);
        }
        editor.apply();
    }

    /**
     * Reloads when the sync reports changes, or when the newest local comment id is above the
     * known one and non-zero. Example: known id 120, database newest 125, so PullDataTask runs.
     * With no active patient it returns before stopping the refresh spinner. It also clears the
     * patient's unread flag and refreshes the main menu.
     */
    @Override
    public void syncFinished(boolean success, int changeCount) {
        boolean reloadChat = (changeCount > 0);

        if (null == app.getActivePatient()) {
            return;
        }

        if (!reloadChat) {
            int newMostRecentId = Comment.latestCommentIdForPatientId(app.getActivePatientId(), app.db());
            reloadChat = (newMostRecentId > mostRecentCommentId) && (0 != newMostRecentId);
        }

        if (reloadChat) {
            new PullDataTask().execute();
        }

        if (app.getActivePatient().hasUnreadTeamChat()) {
            app.getActivePatient().setHasUnreadTeamChat(false);
            app.refreshMainMenu();
        }

        binding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected View throbber() {
        return binding.throbberLayout.throbber;
    }

    @Override
    protected Toolbar toolbar() {
        return binding.toolbarLayout.toolbar;
    }

    /**
     * Renders each entry as one of five row kinds: a header, the caller's image affirmation,
     * another image affirmation, another author's text with its attached record, or the caller's
     * own text. A new row is inflated on every call. The layout passed to super is not used by
     * getView.
     */
    private class Adapter extends ArrayAdapter<Entry> {
        private final Context context;
        private final ArrayList<Entry> entries;

        public Adapter(Context context, ArrayList<Entry> entries) {
            super(context, R.layout.questionnaires, entries);
            this.context = context;
            this.entries = entries;
        }

        @Override
        @NonNull
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            Entry entry = entries.get(position);

            // Header rows have headerString set and no comment, so they must be checked before any
            // comment access.
            if (null != entry.headerString) {
                View rowView = inflater.
                        inflate(R.layout.clinician_conversation_header_entry, parent, false);
                TextView message = (TextView) rowView;
                message.setText(entry.headerString);
                return rowView;
            }
            // The caller's affirmation uses the avatar id stored in preferences under
            // "clinician_avatar_id" (default 4), looked up as the drawable "avatar_no_bg_<id>".
            if (entry.comment.isFromCaller() && entry.comment.isImageAffirmation()) {
                View rowView = inflater.
                        inflate(R.layout.clinician_conversation_physician_affirmation_entry, parent, false);
                AffirmationImageView image = (AffirmationImageView) rowView.findViewWithTag("image");
                image.setRawImageWidth(entry.comment.imageAffirmationWidth());
                image.setRawImageHeight(entry.comment.imageAffirmationHeight());
                ImageLoader.getInstance().displayImage(entry.comment.imageAffirmationUrl(), image);
                Log.d("IMAGE_AFFIRMATION", String.format(Locale.US, "URL: %s w: %f h: %f", entry.comment.imageAffirmationUrl(), entry.comment.imageAffirmationWidth(), entry.comment.imageAffirmationHeight()));

                ImageView avatarImage = (ImageView) (rowView.findViewWithTag("avatar"));
                int avatarId = app.conf().getInt("clinician_avatar_id", 4);
                avatarImage.setImageResource(getResources().getIdentifier("drawable/avatar_no_bg_" + Integer.toString(avatarId), null, getPackageName()));
                return rowView;
            }

            if (entry.comment.isImageAffirmation()) {
                View rowView = inflater.inflate(R.layout.clinician_conversation_patient_affirmation_entry, parent, false);
                AffirmationImageView image = (AffirmationImageView) rowView.findViewWithTag("image");
                image.setRawImageWidth(entry.comment.imageAffirmationWidth());
                image.setRawImageHeight(entry.comment.imageAffirmationHeight());
                ImageLoader.getInstance().displayImage(entry.comment.imageAffirmationUrl(), image);

                TextView commentAuthorName = (TextView) rowView.findViewWithTag("author");
                // The active patient is the only participant passed in for resolving the author
                // name and avatar.
                ArrayList participants = new ArrayList();
                participants.add(app.getActivePatient());

                String author = entry.comment.authorName(participants, TeamMessages.this, app);
                commentAuthorName.setText(author);

                ImageView avatarImage = (ImageView) (rowView.findViewWithTag("avatar"));
                int avatarId = entry.comment.avatarId(participants, app);
                avatarImage.setImageResource(getResources().getIdentifier("drawable/avatar_no_bg_" + Integer.toString(avatarId), null, getPackageName()));

                return rowView;
            }

            if (!entry.comment.isFromCaller()) {
                View rowView = inflater.
                        inflate(R.layout.clinician_conversation_patient_entry_with_associated, parent, false);

                TextView message = (EmojiTextView) rowView.findViewWithTag("text");
                message.setText(entry.comment.text());
                // Dimmed while it is a placeholder, or when it is the very object being edited (an
                // identity check).
                if (entry.comment.isDummy() || (entry.comment == editingComment)) {
                    message.setTextColor(ContextCompat.getColor(context, R.color.black_54));
                } else {
                    message.setTextColor(ContextCompat.getColor(context, R.color.all_black));
                }
                ImageView avatarImage = (ImageView) (rowView.findViewWithTag("avatar"));
                TextView commentAuthorName = (TextView) rowView.findViewWithTag("author");

                ArrayList participants = new ArrayList();
                participants.add(app.getActivePatient());

                int avatarId = entry.comment.avatarId(participants, app);
                avatarImage.setImageResource(getResources().getIdentifier("drawable/avatar_no_bg_" + Integer.toString(avatarId), null, getPackageName()));

                String author = entry.comment.authorName(participants, TeamMessages.this, app);
                commentAuthorName.setText(author);

                setupAssociated(rowView, entry);
                return rowView;
            } else {
                View rowView = inflater.inflate(R.layout.clinician_conversation_physician_entry, parent, false);

                TextView message = (EmojiTextView) rowView.findViewWithTag("text");
                message.setText(entry.comment.text());
                // The caller's own text stays grey until the server confirms it and savedToServer
                // becomes true.
                message.setTextColor(ContextCompat.getColor(TeamMessages.this, entry.savedToServer ? R.color.all_black : R.color.all_gray));

                ImageView avatarImage = (ImageView) (rowView.findViewWithTag("avatar"));
                ArrayList participants = new ArrayList();
                participants.add(app.getActivePatient());

                int avatarId = entry.comment.avatarId(participants, app);
                avatarImage.setImageResource(getResources().getIdentifier("drawable/avatar_no_bg_" + Integer.toString(avatarId), null, getPackageName()));

                setupAssociated(rowView, entry);
                return rowView;
            }
        }
    }

    /**
     * A row is either a header (headerString set, comment null) or a comment. savedToServer is
     * false only for placeholders still awaiting the server's answer.
     */
    private class Entry {
        Comment comment;
        String headerString;
        boolean savedToServer = true;
    }

    /**
     * Loads on a background thread and swaps the data on the UI thread. mostRecentCommentId only
     * grows, since it takes the max with its current value. `comments` is changed only in
     * onPostExecute, so the list data changes on the UI thread.
     */
    private class PullDataTask extends AsyncTask<Object, Void, Boolean> {

        private ArrayList<Comment> cmts;

        protected Boolean doInBackground(Object... params) {
            cmts = Comment.allForPatientId(app.db(), app.cryptoKey(), app.getActivePatientId());

            for (Comment teamMessage : cmts) {
                mostRecentCommentId = Math.max(mostRecentCommentId, teamMessage.rrId());
            }

            return true;
        }

        protected void onPostExecute(Boolean result) {
            binding.throbberLayout.throbber.setVisibility(View.GONE);
            if (null != binding.swipeRefreshLayout) {
                binding.swipeRefreshLayout.setRefreshing(false);
            }
            comments.clear();
            comments.addAll(cmts);

            // The result is always true, because doInBackground returns nothing else.
            commentsPopulated(result);
        }
    }

    /**
     * Handles responses to saveCommentToServer for both new comments and edits.
     */
    private class SaveMessageToServerResponseHandler implements SAHTTPDelegate<AddCommentResponse> {

        public SaveMessageToServerResponseHandler() {
        }

        /**
         * After an alert (the message says "no network" when offline), the first unsaved
         * placeholder is handled. With no edit in progress, its text goes back into the send field
         * and the row is removed; for an image placeholder the text is empty. The loop stops after
         * that first unsaved row.
         */
        @Override
        public void requestFailed(SAHTTPDelegate.FailureType failureType, String localizedDescription, int requestID, HashMap<String, Object> extrasHash) {
            RRAnalytics.event(screenName(), "Failed", "SendMessageServerResponse", RRAnalytics.serverError(failureType, localizedDescription), "voo6deeN", true);
            String message = getString(R.string.unable_to_send_note);
            if (!app.isNetworkAvailable()) {
                message = getString(R.string.no_network);
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(TeamMessages.this);
            dialog.setCancelable(true);
            dialog.setMessage(message);
            dialog.setTitle(R.string.hmmm);
            dialog.setNeutralButton(R.string.ok, null);
            AlertDialog alert = dialog.create();

            safeShowDialog(alert);

            for (int index = 0; index < entries.size(); index++) {
                if (entries.get(index).savedToServer) {
                    continue;
                }

                if (null == editingComment) {
                    binding.sendText.setText(entries.get(index).comment.text());
                    entries.remove(index);
                }
                ((ArrayAdapter) binding.listView.getAdapter()).notifyDataSetChanged();
                break;
            }

            // Clearing it here ends edit mode whatever the outcome.
            editingComment = null;
        }

        @Override
        public void requestSuccess(AddCommentResponse response, int requestId) {
            // The label follows the request id, and the value depends on whether the returned
            // comment has an image affirmation id.
            RRAnalytics.event(screenName(), "Sent", (requestId == 1) ? "DelayedMessage" : "Message", (null == response.comment || null == response.comment.image_affirmation_id) ? RRAnalytics.valueStr1("Text") : RRAnalytics.valueStr1("ImageAffirmation"), "cah8uaZ0", true);

            // Replaces the first unsaved placeholder with the stored server comment. If the
            // placeholder was delayed, the real id is added too, so rebuilds from the database
            // keep the "delayed" header.
            if (null != response.comment) {
                Comment realComment = Comment.createFromResponseData(response.comment, app.db(), app.cryptoKey());
                if (null != realComment) {
                    for (Entry entry : entries) {
                        if (!entry.savedToServer && (null != entry.comment) && entry.comment.isDummy()) {
                            if (delayedCommentIds.contains(entry.comment.rrId())) {
                                delayedCommentIds.add(realComment.rrId());
                            }
                            entry.comment = realComment;
                            entry.savedToServer = true;
                            ((ArrayAdapter) binding.listView.getAdapter()).notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

            editingComment = null;
        }
    }

    /**
     * A broadcast triggers a sync only when its patientId extra matches the active patient; a
     * missing extra reads as -1.
     */
    protected BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("patientId", -1) == app.getActivePatientId()) {
                app.syncWithServer(TeamMessages.this);
            }
        }
    };

    /**
     * Created with the constructing thread's looper, so the polling job runs on that thread.
     */
    private Handler timerHandler = new Handler();

    private Runnable checkNewMessagesJob = new Runnable() {
        @Override
        public void run() {
            checkNewMessages();
        }
    };

    /**
     * The same instance is handed to Adapter; it is cleared and refilled, never reassigned.
     */
    private ArrayList<Entry> entries = new ArrayList<>();
    protected ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Highest comment id loaded so far; the previous value starts lower so the first render
     * scrolls to the bottom.
     */
    private int mostRecentCommentId = -1;
    private int previousMostRecentCommentId = -2;
    /**
     * Ids sent with a delay during this screen's life, both negative placeholder ids and the real
     * ids that replace them; kept only in memory.
     */
    private HashSet<Integer> delayedCommentIds = new HashSet<>();
    private boolean wasPaused = false;
    /**
     * True only while the metadata handler sets the radio group itself.
     */
    boolean ignoreCheckChange = false;

    /**
     * The comment chosen in the action sheet for deleting or editing; null when no such action is
     * in progress.
     */
    private Comment editingComment;
    /**
     * Becomes true at the first keystroke so the "started writing" event is sent once per draft.
     */
    private boolean mMessageDrafted = false;
}
