package com.teldatia.clinician.screens.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.teldatia.clinician.R;
import com.teldatia.clinician.ServerTest;
import com.teldatia.clinician.nav.MoreMenuEntry;
import com.teldatia.clinician.screens.patient.notifications.NotificationPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;

/**
 * Notification preferences: the general switches load from and save to the server; the patient
 * list shows app tags and opens one patient's preferences.
 */
public class GeneralNotificationPreferencesTest extends ServerTest {

    private boolean savedPref(String key) {
        synchronized (server.state()) {
            for (State.Account a : server.state().accounts) {
                if (a.email.equals(ADA)) {
                    return a.generalPrefs.get(key);
                }
            }
        }
        return false;
    }

    @Test
    public void loadsAndSavesPreferencesAndOpensAPatient() {
        signIn(ADA, ADA_PASSWORD, "1234");
        sync();
        Intent intent = MoreMenuEntry.MANAGE_NOTIFICATIONS.getIntent(app, app, "Test");
        GeneralNotificationPreferences screen = Robolectric.buildActivity(GeneralNotificationPreferences.class, intent).setup().get();
        ListView general = screen.findViewById(R.id.generalListView);
        waitFor(() -> general.getAdapter() != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewOpts).getVisibility());
        shadowOf(general).populateItems();
        View row = general.getChildAt(2);
        assertEquals(screen.getString(R.string.push_notification_on_logging_with_no_feeback),
                ((TextView) row.findViewById(R.id.label)).getText().toString());
        Switch toggle = row.findViewById(R.id.switchView);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        waitFor(() -> savedPref("push_notification_on_logging_with_no_feeback"));

        screen.findViewById(R.id.patientPreferences).performClick();
        ListView patients = screen.findViewById(R.id.patientListView);
        assertEquals(View.GONE, general.getVisibility());
        waitFor(() -> {
            shadowOf(patients).populateItems();
            return ((ViewGroup) patients.getChildAt(0).findViewById(R.id.app_tags)).getChildCount() > 0;
        });
        View jamie = patients.getChildAt(0);
        assertEquals("Jamie Rivera", ((TextView) jamie.findViewWithTag("firstLine")).getText().toString());
        assertEquals("Recovery Path", ((TextView) ((ViewGroup) jamie.findViewById(R.id.app_tags)).getChildAt(0)).getText().toString());

        shadowOf(patients).performItemClick(0);
        assertEquals(NotificationPreferences.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(101, (int) app.getActivePatientId());
    }
}
