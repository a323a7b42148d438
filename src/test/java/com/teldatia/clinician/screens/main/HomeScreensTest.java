package com.teldatia.clinician.screens.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.teldatia.clinician.R;
import com.teldatia.clinician.ServerTest;
import com.teldatia.clinician.screens.main.messagingcenter.MessagingCenter;
import com.teldatia.clinician.screens.patient.messages.DirectMessages;
import com.teldatia.clinician.screens.patient.messages.TeamMessages;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The home screens: the tab bar that switches between them, and the messaging center.
 */
public class HomeScreensTest extends ServerTest {

    private void signInAndSync() {
        signIn(ADA, ADA_PASSWORD, "1234");
        app.syncWithServerBackground();
        waitFor(() -> app.getSecondsSinceLastSync() >= 0);
    }

    private Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabBarOpensTheOtherHomeScreensButNotTheCurrentOne() {
        signInAndSync();
        AtAGlance glance = Robolectric.buildActivity(AtAGlance.class).setup().get();
        glance.findViewById(R.id.viewOpts_atAGlance).performClick();
        assertNull(next(glance));

        glance.findViewById(R.id.viewOpts_messages).performClick();
        assertEquals(MessagingCenter.class.getName(), next(glance).getComponent().getClassName());

        glance.findViewById(R.id.viewOpts_logActivity).performClick();
        Intent feed = next(glance);
        assertEquals(ActivityFeed.class.getName(), feed.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, feed.getFlags());
    }

    @Test
    public void messagingCenterListsPatientsNewestFirstAndOpensTheChatOfTheLatestMessage() {
        signInAndSync();
        MessagingCenter center = Robolectric.buildActivity(MessagingCenter.class).setup().get();
        ListView list = center.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        assertEquals("Jamie Rivera", ((TextView) list.getChildAt(0).findViewById(R.id.nameLabel)).getText().toString());
        assertEquals("Can I switch my evening check-in to the morning?",
                ((TextView) list.getChildAt(0).findViewById(R.id.latestMessageTextLabel)).getText().toString());
        assertEquals(android.view.View.VISIBLE, list.getChildAt(0).findViewById(R.id.unreadIcon).getVisibility());
        assertEquals(android.view.View.INVISIBLE, list.getChildAt(1).findViewById(R.id.unreadIcon).getVisibility());

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(DirectMessages.class.getName(), next(center).getComponent().getClassName());
        assertEquals(101, (int) app.getActivePatientId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(TeamMessages.class.getName(), next(center).getComponent().getClassName());

        ((TextView) center.findViewById(R.id.filterEdit)).setText("sam");
        assertEquals(1, list.getCount());
    }
}
