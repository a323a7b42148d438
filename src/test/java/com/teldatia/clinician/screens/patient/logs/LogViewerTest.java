/*
 * Drives the log viewer activity against the test server and checks which log rows each tab lists
 * and which rows carry the unviewed highlight. Every test first calls openLogs, which signs in,
 * syncs and selects patient 101 before the activity is built. The rows helper forces a layout so
 * the RecyclerView creates its children, and row picks one of them by title. The highlighted
 * helper compares a row's background colour with the unviewed_log colour resource. Flag changes
 * and viewed results go into the same app instance the screen reads, so each assertion follows the
 * app's stored state.
 */
package com.teldatia.clinician.screens.patient.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.clinician.R;
import com.teldatia.clinician.ServerTest;
import com.teldatia.clinician.db.BaseModel;
import com.teldatia.clinician.db.BaseModelIdentifier;
import com.teldatia.clinician.screens.viewlog.FormattedLogView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * A patient's logs by tab, and the highlighting of logs not yet viewed.
 */
public class LogViewerTest extends ServerTest {

    /**
     * Sign-in, a background sync and waiting until getSecondsSinceLastSync reports a non-negative
     * value all happen before the activity is built, so the logs are stored when the screen first
     * loads them.
     */
    private LogViewer openLogs() {
        signIn(ADA, ADA_PASSWORD, "1234");
        app.syncWithServerBackground();
        waitFor(() -> app.getSecondsSinceLastSync() >= 0);
        app.setActivePatientId(101);
        // The activity is started with allowBack set to false.
        return Robolectric.buildActivity(LogViewer.class, new Intent().putExtra("allowBack", Boolean.FALSE)).setup().get();
    }

    /** The log rows (not the day headers) as laid out. */
    private static ArrayList<View> rows(LogViewer viewer) {
        RecyclerView list = viewer.findViewById(R.id.log_list);
        // A RecyclerView creates no children until it is measured and laid out. Only children
        // inside the 1000 by 5000 bounds exist, so only those rows are counted.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        ArrayList<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Day headers have no R.id.title view, so only views with a title count as log rows.
            if (list.getChildAt(i).findViewById(R.id.title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static View row(LogViewer viewer, String title) {
        for (View row : rows(viewer)) {
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                return row;
            }
        }
        // An unknown title fails the test here rather than returning null to the caller.
        throw new AssertionError("No row " + title);
    }

    private static boolean highlighted(View row) {
        // A row counts as highlighted only when its background is a plain ColorDrawable of exactly
        // the unviewed_log colour. Any other drawable, any other colour, or no background at all
        // counts as not highlighted.
        return row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor()
                == ContextCompat.getColor(row.getContext(), R.color.unviewed_log);
    }

    @Test
    public void logsOfThePatientShowByTab() {
        LogViewer viewer = openLogs();
        // The default tab lists all eight of the patient's log rows, and the Meal row shows its
        // comment count.
        assertEquals(8, rows(viewer).size());
        assertEquals("1 comment", ((TextView) row(viewer, "Meal").findViewById(R.id.comments)).getText().toString());

        // Tabs are found by view tag, so a changed tag in the layout breaks these lookups.
        viewer.findViewById(R.id.tabs).findViewWithTag("sleep").performClick();
        ArrayList<View> sleep = rows(viewer);
        assertEquals(1, sleep.size());
        assertEquals("Sleep Log", ((TextView) sleep.get(0).findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) sleep.get(0).findViewById(R.id.detail)).getText().toString().startsWith("In bed 10:30 PM, up 06:45 AM"));

        viewer.findViewById(R.id.tabs).findViewWithTag("flagged").performClick();
        assertEquals(0, rows(viewer).size());
        // With no flagged logs, the tab shows the no_logs view instead of rows.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.no_logs).getVisibility());
        // Diary card 2011 is flagged directly through the app. The tab is then clicked again so
        // the list reloads with the new flag.
        app.toggleFlag(BaseModel.loadById(new BaseModelIdentifier(2011, BaseModel.ModelType.DBT_DIARY_CARD), app.db(), app.cryptoKey()));
        viewer.findViewById(R.id.tabs).findViewWithTag("flagged").performClick();
        assertEquals(1, rows(viewer).size());
        assertEquals("Sadness: 3\nHard day at work.", ((TextView) rows(viewer).get(0).findViewById(R.id.detail)).getText().toString());
    }

    @Test
    public void newLogsStayHighlightedUntilViewedOrReviewed() {
        LogViewer viewer = openLogs();
        assertTrue(highlighted(row(viewer, "Thoughts")));
        assertTrue(highlighted(row(viewer, "Meal")));

        // Tapping a row starts FormattedLogView. Its result is handed back with receiveResult so
        // the viewer's result handling runs and clears the highlight of that row only.
        row(viewer, "Thoughts").performClick();
        Intent open = shadowOf(viewer).getNextStartedActivity();
        FormattedLogView thought = Robolectric.buildActivity(FormattedLogView.class, open).setup().get();
        shadowOf(viewer).receiveResult(open, Activity.RESULT_OK, shadowOf(thought).getResultIntent());
        assertTrue(!highlighted(row(viewer, "Thoughts")));
        assertTrue(highlighted(row(viewer, "Meal")));

        // The menu item that marks all logs as seen is confirmed in its dialog. The remaining
        // highlight clears asynchronously, hence waitFor rather than an immediate assertion.
        shadowOf(viewer).clickMenuItem(R.id.action_logs_reviewed);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !highlighted(row(viewer, "Meal")));
    }
}
