/*
 * Exercises the active patient's team chat against the test server. It covers the conversation
 * list, sending, failed sends, delayed sends during do-not-disturb hours, editing and deleting own
 * comments, the team header with the patient's write permission, and affirmation images. The open
 * helper sets the clinician's after-hours config on the server account, signs in, syncs, builds
 * the activity and waits for the five initial rows. Its chat and list fields are then used by
 * every other helper. Row helpers build fresh adapter views, dialog helpers search each showing
 * dialog's view tree for a text, and comment looks a text up among the server's records.
 */
package com.teldatia.clinician.screens.patient.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teldatia.clinician.R;
import com.teldatia.clinician.ServerTest;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.screens.mulitpatient.ImageAffirmationPicker;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/**
 * The team chat of the active patient: reading, sending, editing, deleting, images, and whether
 * the patient may write.
 */
public class TeamMessagesTest extends ServerTest {
    /**
     * Set by open, which every test must therefore call before any helper below.
     */
    private TeamMessages chat;
    private ListView list;

    private State.Account ada() {
        // Throws NoSuchElementException when no server account has that email.
        return server.state().accounts.stream().filter(a -> a.email.equals(ADA)).findFirst().get();
    }

    /**
     * Signs in as Ada, syncs and opens Jamie's team chat as the patient menu does; Ada's
     * do-not-disturb hours are always on, or off.
     */
    private void open(boolean doNotDisturb) throws Exception {
        // With do-not-disturb the account gets do_not_disturb_enabled true and seven empty entries
        // in disturb_okay_times. Passing false sets the config to null.
        ada().afterHoursConfig = doNotDisturb ? (ObjectNode) SAMapper.objectMapperInstance().readTree(
                "{\"do_not_disturb_enabled\": true, \"disturb_okay_times\": [{}, {}, {}, {}, {}, {}, {}]}") : null;
        signIn(ADA, ADA_PASSWORD, "1234");
        sync();
        if (doNotDisturb) {
            // The test waits for the app to report after-hours with delay on before the chat is
            // built, so a later send meets that state.
            waitFor(app::isCurrentlyAfterHoursAndDelayOn);
        }
        app.setActivePatientId(101);
        chat = Robolectric.buildActivity(TeamMessages.class).setup().get();
        list = chat.findViewById(R.id.listView);
        // Header, Jamie's comment, header, Ben's comment, Ada's comment on a meal.
        waitFor(() -> list.getAdapter() != null && list.getCount() == 5);
    }

    private View row(int position) {
        // Passing a null convertView makes the adapter inflate a new view on each call, so the
        // returned row is never a recycled list child.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of the comment rows. */
    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Header rows have no view tagged text, so only comment rows are collected.
            if (row(i).findViewWithTag("text") != null) {
                texts.add(text(row(i), "text"));
            }
        }
        return texts;
    }

    private String text(View row, String tag) {
        return ((TextView) row.findViewWithTag(tag)).getText().toString();
    }

    /**
     * The view showing this text in a dialog on screen, null when none shows it.
     */
    public static View inDialog(String text) {
        // Idling the main looper first lets pending show calls run, so newly opened dialogs are
        // included.
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are searched, so text in a dismissed dialog is not found.
            View v = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        // contentEquals compares with the CharSequence itself, so styled text with the same
        // characters also matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The search is depth-first and the first match in child order wins. A view that is not a
        // ViewGroup ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void clickInDialog(int text) {
        // When no showing dialog holds the string, inDialog returns null and this call throws
        // NullPointerException, which fails the test.
        inDialog(chat.getString(text)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapRow(int position) {
        // The main looper clock is advanced by a second before the click, so each tap follows
        // earlier work by at least that much time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The position is passed as the item id too.
        list.performItemClick(row(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private State.Rec comment(String text) {
        synchronized (server.state()) {
            // Returns the first comment record with exactly this text, or null. Deleted records
            // stay in the list with their deleted flag set, so they keep matching.
            return server.state().records.stream().filter(r -> r.type.equals("comment")
                    && text.equals(r.attributes.path("text").getTextValue())).findFirst().orElse(null);
        }
    }

    private void send(String text) {
        ((EditText) chat.findViewById(R.id.sendText)).setText(text);
        chat.findViewById(R.id.sendButton).performClick();
        // Idling runs the work the click posted, including any dialog it shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheConversationAndSendsAComment() throws Exception {
        open(false);
        // Rows 0 and 2 are day headers, and the comments sit at positions 1, 3 and 4.
        assertEquals("Jamie R.", text(row(1), "author"));
        assertEquals("Had a rough evening but I used my breathing exercise.", text(row(1), "text"));
        assertEquals("Dr. Ben Okafor", text(row(3), "author"));
        View own = row(4);
        // The clinician's own comment has no author line but shows the container of the log it is
        // attached to.
        assertNull(own.findViewWithTag("author"));
        assertEquals(View.VISIBLE, own.findViewWithTag("associatedContainer").getVisibility());

        send("See you on Thursday.");
        waitFor(() -> comment("See you on Thursday.") != null);
        State.Rec sent = comment("See you on Thursday.");
        assertEquals(101, sent.ownerId);
        // Sending takes the list from five rows to seven. The sent comment is the last row, at
        // position 6, and is drawn in all_black.
        waitFor(() -> list.getCount() == 7);
        TextView last = row(6).findViewWithTag("text");
        assertEquals("See you on Thursday.", last.getText().toString());
        assertEquals(chat.getColor(R.color.all_black), last.getCurrentTextColor());
        assertEquals("", ((EditText) chat.findViewById(R.id.sendText)).getText().toString());
    }

    @Test
    public void aFailedSendPutsTheTextBackAndDropsThePlaceholder() throws Exception {
        open(false);
        synchronized (server.state()) {
            // Removing the server link to patient 101 makes the send fail.
            ada().links.remove(101);
        }
        send("Are you there?");
        waitFor(() -> inDialog(chat.getString(R.string.unable_to_send_note)) != null);
        // After the failure, the placeholder row is gone and the text is back in the input box.
        assertFalse(texts().contains("Are you there?"));
        assertEquals("Are you there?", ((EditText) chat.findViewById(R.id.sendText)).getText().toString());
        assertNull(comment("Are you there?"));
    }

    @Test
    public void duringDoNotDisturbHoursAMessageCanBeDelayed() throws Exception {
        open(true);
        send("Talk tomorrow.");
        clickInDialog(R.string.delay);
        // After choosing delay, row 5 is a plain TextView holding the delay notice, and the
        // comment still reaches the server.
        assertEquals(chat.getString(R.string.delay_until_next_non_do_not_disturb), ((TextView) row(5)).getText().toString());
        waitFor(() -> comment("Talk tomorrow.") != null);
    }

    @Test
    public void ownCommentsCanBeEditedAndDeleted() throws Exception {
        open(false);
        // Row 4 is the clinician's own comment, whose menu offers edit and delete.
        tapRow(4);
        clickInDialog(R.string.edit_comment);
        EditText edit = chat.findViewById(R.id.editCommentText);
        assertEquals("Nice balanced breakfast.", edit.getText().toString());
        edit.setText("Nice balanced breakfast, well done.");
        chat.findViewById(R.id.saveEditCommentButton).performClick();
        waitFor(() -> comment("Nice balanced breakfast, well done.") != null);
        // The edit is stored as a new comment whose replaces_comment_id names the original
        // comment, 3003.
        assertEquals(3003, comment("Nice balanced breakfast, well done.").attributes.path("replaces_comment_id").getIntValue());
        assertEquals("Nice balanced breakfast, well done.", text(row(4), "text"));

        tapRow(4);
        clickInDialog(R.string.delete_comment);
        clickInDialog(R.string.delete);
        waitFor(() -> comment("Nice balanced breakfast, well done.").deleted);
        // Deleting the edited comment also marks the original comment deleted.
        assertTrue(comment("Nice balanced breakfast.").deleted);
        // A reload that read the comments before the delete is put right by the next poll (8 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        waitFor(() -> !texts().contains("Nice balanced breakfast, well done."));
    }

    @Test
    public void othersCommentsOfferNoEditing() throws Exception {
        open(false);
        // Row 3 is another clinician's comment.
        tapRow(3);
        assertNull(inDialog(chat.getString(R.string.edit_comment)));
    }

    @Test
    public void showsTheTeamAndSetsWhetherThePatientMayWrite() throws Exception {
        synchronized (server.state()) {
            // Write permission starts off on the server, so the no button should end up checked.
            server.state().patients.stream().filter(p -> p.id == 101).findFirst().get().canSendTeamMessages = false;
        }
        open(false);
        RadioButton no = chat.findViewById(R.id.canReply_no);
        waitFor(no::isChecked);
        String team = ((TextView) chat.findViewById(R.id.headerLine2)).getText().toString();
        // The team line lists the other clinicians and ends with "and you" in place of the
        // signed-in clinician's name.
        assertTrue(team, team.startsWith("Current team: Dr. Ben Okafor (") && team.endsWith(" and you"));
        assertFalse(team.contains("Ada"));

        ((RadioButton) chat.findViewById(R.id.canReply_yes)).performClick();
        // The wait ends only once choosing yes has set canSendTeamMessages to true on the server.
        waitFor(() -> {
            synchronized (server.state()) {
                return server.state().patients.stream().filter(p -> p.id == 101).findFirst().get().canSendTeamMessages;
            }
        });
    }

    @Test
    public void sendsAnAffirmationImageChosenInThePicker() throws Exception {
        open(false);
        chat.findViewById(R.id.affirmationButton).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageAffirmationPicker.class.getName(), pick.getComponent().getClassName());
        ImageAffirmationPicker picker = Robolectric.buildActivity(ImageAffirmationPicker.class, pick).setup().get();
        // The picker's ListView is taken as the first child of the content view rather than by id.
        ListView images = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> images.getCount() == 2);
        // Position 1 is the second image. The record the server then stores carries
        // image_affirmation_id 2.
        images.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());

        // The picker's result is handed back with receiveResult so the chat's result handling
        // sends the image comment.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> {
            synchronized (server.state()) {
                return server.state().records.stream().anyMatch(r -> r.type.equals("comment")
                        && r.attributes.path("image_affirmation_id").getIntValue() == 2);
            }
        });
        waitFor(() -> list.getCount() == 7);
        // The new last row holds a view tagged image.
        assertNotNull(row(6).findViewWithTag("image"));
    }
}
