package com.teldatia.clinician.screens.main;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.clinician.R;
import com.teldatia.clinician.ServerTest;
import com.teldatia.clinician.jsonmapped.AddCommentResponse;

import org.codehaus.jackson.node.ObjectNode;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The feed of logs that others commented on since the last login (unlock).
 */
public class LogsWithNewCommentsActivityTest extends ServerTest {

    @Test
    public void listsTheLogsOthersCommentedOnSinceTheLastUnlockButNotThoseOnlyTheCallerDid() {
        synchronized (server.state()) {
            // Jamie's meal 2001 gets its comment from Ben; Ada's own comment on Jamie's thought 2002 is left out.
            server.state().records.stream().filter(r -> r.id == 3003).findFirst().get()
                    .attributes.put("author_physician_id", 2);
        }
        signIn(ADA, ADA_PASSWORD, "1234");
        ObjectNode own = params();
        own.put("patient_id", 101);
        own.put("text", "Good reframe.");
        own.put("associated_type", "thought");
        own.put("associated_id", 2002);
        call("add_comment", own, true, AddCommentResponse.class);
        sync();
        // The day's header and the meal.
        assertEquals(2, feedCount());

        // Seen at this unlock, so not new after the next one; a comment that came after it is.
        unlock("1234");
        sync();
        assertEquals(0, feedCount());
        int later = call("add_comment", own, true, AddCommentResponse.class).comment.id;
        synchronized (server.state()) {
            server.state().records.stream().filter(r -> r.id == later).findFirst().get()
                    .attributes.put("author_physician_id", 2);
        }
        sync();
        assertEquals(2, feedCount());
    }

    private int feedCount() {
        LogsWithNewCommentsActivity feed = Robolectric.buildActivity(LogsWithNewCommentsActivity.class).setup().get();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }
}
