/*
 * Walks the program setup wizard for one patient from start to finish and checks what the test
 * server stores. It then runs a second patient to confirm that the wizard starts fresh. The host
 * activity swaps fragments in fragment_container, and screen reads whichever fragment is current.
 * The tap helper advances the looper a second before each click. The pick helper completes the
 * goal or skill library the host started for a result and hands that result back. Final checks
 * read the program JSON the server keeps per patient id, and names turns a goals or skills array
 * into its names in order.
 */
package com.teldatia.clinician.screens.patient.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.teldatia.clinician.R;
import com.teldatia.clinician.ServerTest;
import com.teldatia.clinician.screens.patient.copingtactics.CopingTacticGroups;
import com.teldatia.clinician.screens.patient.goals.GoalTemplateCategories;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The program setup wizard of a patient, through its host and the stand-in: a template is chosen,
 * a goal and a skill come from the libraries, the check-ins are set, and all of it is saved.
 */
public class ProgramSetupTest extends ServerTest {

    private static void tap(View button) {
        // Advancing the clock a second before every click lets pending transitions and posted work
        // run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
    }

    private static Fragment screen(ProgramSetupActivity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the library the host started, taps the entry and hands its result back to the host. */
    private void pick(ProgramSetupActivity host, Class<? extends Activity> library, String name) {
        // peek leaves the intent queued, so the following getNextStartedActivityForResult takes
        // that same one.
        waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(library.getName(), started.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(library, started.intent).setup().get();
        ViewGroup list = picker.findViewById(R.id.list);
        ArrayList<View> entry = new ArrayList<>();
        waitFor(() -> {
            // Views are matched by contained text, ignoring case, and the list is filled again on
            // each poll until something matches.
            list.findViewsWithText(entry, name, View.FIND_VIEWS_WITH_TEXT);
            return !entry.isEmpty();
        });
        // The tap goes to the parent row of the matching text view.
        tap((View) entry.get(0).getParent());
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are forwarded, so the host handles the chosen
        // entry exactly as it would a real result.
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static List<String> names(JsonNode parts) {
        List<String> names = new ArrayList<>();
        // Names are collected in array order, so the list comparisons below also check order.
        parts.forEach(p -> names.add(p.path("name").asText()));
        return names;
    }

    @Test
    public void templateGoalSkillAndCheckInsAreSavedToTheServer() {
        signIn(ADA, ADA_PASSWORD, "1234");
        unlock("1234");
        // The returned unlock intent is not used; the host is built directly for patient 101.
        ProgramSetupActivity host = Robolectric.buildActivity(ProgramSetupActivity.class,
                new Intent(app, ProgramSetupActivity.class).putExtra("patient_id", 101)).setup().get();
        waitFor(() -> screen(host) instanceof FirstProgramFragment);
        assertEquals("Choose a program", host.getTitle().toString());

        // Pressing next with no template chosen shows the please-choose dialog and stays on screen
        // one.
        tap(host.findViewById(R.id.single_button));
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(host.getString(R.string.please_choose_program_template), title.getText().toString());
        host.findViewById(R.id.fragment_container).findViewWithTag("early_recovery").performClick();
        tap(host.findViewById(R.id.single_button));
        waitFor(() -> screen(host) instanceof SecondProgramFragment);

        // The routines tile opens screen three, and its left button starts the goal library.
        tap(host.findViewById(R.id.fragment_container).findViewWithTag("routines"));
        assertTrue(screen(host) instanceof ThirdProgramFragment);
        tap(host.findViewById(R.id.left_button));
        pick(host, GoalTemplateCategories.class, "Walk 20 minutes a day");
        // The right button returns to screen two.
        tap(host.findViewById(R.id.right_button));
        waitFor(() -> screen(host) instanceof SecondProgramFragment);
        // Back from the goals and skills saves them too.
        tap(host.findViewById(R.id.fragment_container).findViewWithTag("routines"));
        // The skills selector is chosen before the left button, so the library started is the
        // skill one.
        host.findViewById(R.id.skills_selector).performClick();
        tap(host.findViewById(R.id.left_button));
        pick(host, CopingTacticGroups.class, "Box breathing");
        // Going back from screen three stores the skills on the server, which is checked before
        // the wizard finishes.
        host.onBackPressed();
        waitFor(() -> screen(host) instanceof SecondProgramFragment);
        synchronized (server.state()) {
            assertEquals(Arrays.asList("Urge surfing", "Box breathing"),
                    names(server.state().programs.get(101).path("program_template").path("modules").path(0).path("skills")));
        }

        tap(host.findViewById(R.id.single_button));
        waitFor(() -> screen(host) instanceof FourthProgramFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The default check-in time is 8:00 PM.
        assertEquals("8:00 PM", ((TextView) host.findViewById(R.id.time_button)).getText().toString());
        ((CheckBox) host.findViewById(R.id.fragment_container).findViewWithTag("wednesday")).setChecked(true);
        ((CheckBox) host.findViewById(R.id.fragment_container).findViewWithTag("saturday")).setChecked(false);
        tap(host.findViewById(R.id.time_button));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Choosing 7:30 gives "7:30 AM" on the button and "0730" in the saved config.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7:30 AM", ((TextView) host.findViewById(R.id.time_button)).getText().toString());
        tap(host.findViewById(R.id.single_button));
        // Waits for a dialog other than the time picker: the start confirmation.
        waitFor(() -> ShadowDialog.getLatestDialog() != picker);
        AlertDialog started = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The program will start on Tuesday, Jan 6th.",
                ((TextView) started.findViewById(android.R.id.message)).getText().toString());
        started.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the throbber is gone the save has finished, and the wizard is back on screen one.
        waitFor(() -> host.findViewById(R.id.throbber_layout).getVisibility() == View.GONE);
        assertTrue(screen(host) instanceof FirstProgramFragment);

        synchronized (server.state()) {
            JsonNode program = server.state().programs.get(101);
            assertTrue(program.path("enabled").asBoolean());
            JsonNode module = program.path("program_template").path("modules").path(0);
            assertEquals("early_recovery", program.path("program_template").path("id").asText());
            assertEquals(Arrays.asList("Keep a regular bedtime", "Go to two meetings a week", "Walk 20 minutes a day"),
                    names(module.path("goals")));
            assertEquals(Arrays.asList("Urge surfing", "Box breathing"), names(module.path("skills")));
            JsonNode config = program.path("program_config");
            // There are six days, Tuesday to Sunday. With Wednesday checked and Saturday
            // unchecked, the result is Tuesday, Wednesday and Thursday on, and Friday, Saturday
            // and Sunday off.
            assertEquals("[true,true,true,false,false,false]", config.path("goal_checkin_days_tuesday_to_sunday").toString());
            // The time is stored as HHmm digits without a colon.
            assertEquals("0730", config.path("goal_checkin_time_of_day_HHmm").asText());
            assertEquals("2026-01-06", config.path("start_date").asText());
        }

        // The wizard for a second patient starts from a screen 1 of its own: nothing of Jamie's run is checked.
        ProgramSetupActivity second = Robolectric.buildActivity(ProgramSetupActivity.class,
                new Intent(app, ProgramSetupActivity.class).putExtra("patient_id", 103)).setup().get();
        waitFor(() -> screen(second) instanceof FirstProgramFragment);
        // A checked id of -1 means no template radio button is selected.
        assertEquals(-1, ((RadioGroup) second.findViewById(R.id.template_container)).getCheckedRadioButtonId());
        second.findViewById(R.id.fragment_container).findViewWithTag("relapse_prevention").performClick();
        tap(second.findViewById(R.id.single_button));
        waitFor(() -> screen(second) instanceof SecondProgramFragment);
        // This run goes from screen two straight to screen four without adding goals or skills.
        tap(second.findViewById(R.id.single_button));
        waitFor(() -> screen(second) instanceof FourthProgramFragment);
        tap(second.findViewById(R.id.single_button));
        // Waits for a dialog other than the first run's confirmation, which is still the latest
        // until the new one appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != started);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> second.findViewById(R.id.throbber_layout).getVisibility() == View.GONE);
        synchronized (server.state()) {
            JsonNode template = server.state().programs.get(103).path("program_template");
            assertEquals("relapse_prevention", template.path("id").asText());
            assertEquals(List.of("Write a relapse plan"), names(template.path("modules").path(0).path("goals")));
            // The first patient's program keeps its own template.
            assertEquals("early_recovery", server.state().programs.get(101).path("program_template").path("id").asText());
        }
    }
}
