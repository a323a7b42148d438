/*
 * Checks that unlocking with a direct-message push's extras opens DirectMessages for the patient.
 * Opening the screen should list the conversation, clear the unread count, and send a reply to the
 * test server. The unread helper reloads patient 101 after dropping the cached patient list, and
 * text reads a row by asking the adapter for a fresh view.
 */
package com.teldatia.clinician.screens.patient.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldatia.clinician.R;
import com.teldatia.clinician.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The direct messages with a patient, opened from a direct-message push.
 */
public class DirectMessagesTest extends ServerTest {

    /** Jamie's unread direct messages, as the app last stored them. */
    private int unread() {
        // Clearing the cache first makes getPatientWithId read the patient anew. Without it the
        // count could stay at the cached value and the waits below would time out.
        app.clearActivePatientListCache();
        return app.getPatientWithId(101).unreadDirectMessageCount();
    }

    private String text(ListView list, int position, int id) {
        // A new row view is built from the adapter, so rows can be read whether or not the
        // ListView has laid them out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void aPushOpensThePatientsMessagesWhereAReplyIsSentAndTheUnreadCountClears() {
        signIn(ADA, ADA_PASSWORD, "1234");
        sync();
        // The patient_id and message_id extras make unlock return an intent for the direct-message
        // screen rather than the home screen.
        Intent intent = unlock("1234", new Intent().putExtra("patient_id", 101).putExtra("message_id", 4002));
        assertEquals(DirectMessages.class.getName(), intent.getComponent().getClassName());
        // After the sync, one message from the patient is unread.
        waitFor(() -> unread() == 1);

        DirectMessages screen = Robolectric.buildActivity(DirectMessages.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        assertEquals("Remember to log your meals this week.", text(list, 0, android.R.id.text1));
        assertTrue(text(list, 0, android.R.id.text2).startsWith("Dr. Ada Lovelace, "));
        assertEquals("Can I switch my evening check-in to the morning?", text(list, 1, android.R.id.text1));
        assertTrue(text(list, 1, android.R.id.text2).startsWith("Jamie Rivera, "));
        // Showing the conversation marks it read, and the count reaches zero asynchronously.
        waitFor(() -> unread() == 0);

        ((EditText) screen.findViewById(R.id.sendText)).setText(" Yes, mornings work. ");
        // The surrounding spaces set above are trimmed: the shown and stored text has none, and
        // the input box is emptied after sending.
        screen.findViewById(R.id.sendButton).performClick();
        waitFor(() -> list.getCount() == 3);
        assertEquals("Yes, mornings work.", text(list, 2, android.R.id.text1));
        assertEquals("", ((EditText) screen.findViewById(R.id.sendText)).getText().toString());
        // The server records are read while holding the state object's lock, so the list is not
        // read while it is being changed.
        synchronized (server.state()) {
            assertTrue(server.state().records.stream().anyMatch(r -> r.type.equals("direct_message") && r.ownerId == 101
                    && "Yes, mornings work.".equals(r.attributes.path("text").getTextValue())));
        }
    }
}
