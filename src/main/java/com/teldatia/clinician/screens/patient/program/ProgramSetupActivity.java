/*
 * Implements FragmentEventHandler for the setup fragments. It keeps the fetched screens, template,
 * config and enabled flag as the shared program they edit. doFetch loads everything and shows
 * screen 1 with the back stack cleared, handleNext pushes screens 2 and 4 over it, and Back or
 * handlePrevious pops them. Whenever the shown fragment changes, through show or the back stack,
 * the title and toolbar buttons are redrawn from that fragment.
 */
package com.teldatia.clinician.screens.patient.program;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teldatia.clinician.R;
import com.teldatia.clinician.binding.InjectExtra;
import com.teldatia.clinician.jsonmapped.CopingTacticTemplatesResponse;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.jsonmapped.program.GoalsAndSkillsProgramResponse;
import com.teldatia.clinician.jsonmapped.program.GoalsAndSkillsSaveResponse;
import com.teldatia.clinician.jsonmapped.program.ProgramConfig;
import com.teldatia.clinician.jsonmapped.program.ProgramScreens;
import com.teldatia.clinician.jsonmapped.program.ProgramTemplate;
import com.teldatia.clinician.sahttp.SAHTTPDelegate;
import com.teldatia.clinician.sahttp.SAHTTPRequest;
import com.teldatia.clinician.screens.RRNoDrawActivity;

import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host of the program setup screens for the active patient, or the one of the "patient_id"
 * extra. It loads the patient's program setup, shows the screens in turn with their titles and
 * toolbar buttons, keeps the program being set up and saves it.
 */
public class ProgramSetupActivity extends RRNoDrawActivity implements FragmentEventHandler {

    /**
     * Optional, so a missing extra leaves it null and onCreate falls back to the active patient.
     */
    @InjectExtra(value = "patient_id", optional = true)
    private Integer mPatientId;

    /**
     * Shown at the start of every request and hidden on both success and failure.
     */
    private View mThrobber;
    private ViewGroup mToolbarButtons;

    /**
     * Null until the first fetch succeeds, and handleNext reads it, so navigation needs a
     * successful fetch.
     */
    private ProgramScreens mProgramScreens;
    /**
     * doFetch never sets this; it stays null until a screen calls setProgramTemplate, and a later
     * refetch keeps it.
     */
    private ProgramTemplate mProgramTemplate;
    /**
     * Replaced on each fetch. The check-in setters change it in place, so they need a fetch to
     * have succeeded first.
     */
    private ProgramConfig mProgramConfig;
    /**
     * Comes from the fetch, can be changed by setEnabled, and is sent with every save.
     */
    private boolean mEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_setup);
        // Starts with an empty title; each screen supplies its own through HasTitle.
        setupClinicianNoDrawerActivity("");
        mThrobber = findViewById(R.id.throbber_layout);
        mToolbarButtons = findViewById(R.id.toolbar_buttons);
        if (mPatientId == null) {
            mPatientId = app.getActivePatientId();
        }
        // Back and popBackStack change the shown fragment without going through show, so this
        // listener keeps the title and toolbar in step.
        getSupportFragmentManager().addOnBackStackChangedListener(this::showToolbarOfCurrentScreen);
        doFetch();
    }

    /**
     * The fragment now in the container, or null before the first show.
     */
    private Fragment currentScreen() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Shows the current screen's title, and its toolbar buttons in the bar under the title.
     */
    private void showToolbarOfCurrentScreen() {
        Fragment screen = currentScreen();
        // Cleared on every call, so a screen without HasToolbar shows no buttons at all.
        mToolbarButtons.removeAllViews();
        if (screen instanceof HasTitle) {
            resetTitle(((HasTitle) screen).getTitle());
        }
        if (screen instanceof HasToolbar) {
            // Inflated with attachToRoot false and then added by hand, so buttons is the inflated
            // root and not the container.
            View buttons = getLayoutInflater().inflate(((HasToolbar) screen).getToolbarLayoutId(), mToolbarButtons, false);
            mToolbarButtons.addView(buttons);
            ((HasToolbar) screen).onToolbarInflated(buttons);
        }
    }

    /**
     * Shows the screen in place of the current one: over it, so that Back returns, or as the
     * first. Each screen brings its own animations for coming, leaving and coming back.
     */
    private void show(Fragment fragment, boolean over) {
        Fragment current = currentScreen();
        // These stay 0, meaning no animation, when the outgoing screen defines none.
        int exit = 0;
        int popEnter = 0;
        // The outgoing screen decides how it leaves and how it comes back when popped; the
        // incoming one decides how it enters and how it leaves when popped.
        if (current instanceof HasFragmentAnimation) {
            exit = ((HasFragmentAnimation) current).getExitAnimation();
            popEnter = ((HasFragmentAnimation) current).getPopEnterAnimation();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // If the incoming screen has no animations, none are set, even when the outgoing screen
        // defines some.
        if (fragment instanceof HasFragmentAnimation) {
            HasFragmentAnimation animation = (HasFragmentAnimation) fragment;
            transaction.setCustomAnimations(animation.getEnterAnimation(), exit, popEnter, animation.getPopExitAnimation());
        }
        // Without a back stack entry the replaced screen cannot be returned to; doFetch relies on
        // this for screen 1.
        if (over) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.fragment_container, fragment).commit();
        // Runs the commit at once, so currentScreen already returns the new fragment when the
        // toolbar is redrawn.
        getSupportFragmentManager().executePendingTransactions();
        // When over is true, the back stack listener redraws as well; this call covers the case
        // where the back stack does not change.
        showToolbarOfCurrentScreen();
    }

    @Override
    public void showFragment(Fragment fragment) {
        show(fragment, true);
    }

    /**
     * Screen 1 leads to screen 2, and screen 2 to screen 4; screen 3 opens over screen 2.
     */
    @Override
    public void handleNext() {
        Fragment current = currentScreen();
        // A fragment that is not a BaseProgramFragment counts as index 0. Index 0, and any index
        // other than 1 or 2, does nothing.
        int index = current instanceof BaseProgramFragment ? ((BaseProgramFragment<?>) current).getScreenIndex() : 0;
        if (index == 1) {
            // Screen 2 also receives screen 3's content and whatever template setProgramTemplate
            // last stored.
            showFragment(SecondProgramFragment.getInstance(mProgramScreens.setupScreen2, mProgramScreens.setupScreen3, mProgramTemplate));
        } else if (index == 2) {
            showFragment(FourthProgramFragment.getInstance(mProgramScreens.setupScreen4, mProgramConfig));
        }
    }

    @Override
    public void handlePrevious() {
        // Pops one entry; on screen 1 there is none, so nothing happens.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Back from a screen that saves on Back saves, then goes back to the screen beneath.
     */
    @Override
    public void onBackPressed() {
        if (currentScreen() instanceof SavesOnBackPress) {
            // Back pops only after the save succeeds; a failing save keeps the current screen.
            doSave(response -> handlePrevious());
        } else {
            super.onBackPressed();
        }
    }

    private ObjectNode patientParams() {
        ObjectNode data = SAMapper.objectMapperInstance().createObjectNode();
        // Every request except coping_tactic_templates, which sends no body, names the patient
        // through this node.
        data.put("patient_id", mPatientId);
        return data;
    }

    /**
     * Sends the chosen template with its goals and skills, the check-in days and time and whether
     * the program is on.
     */
    @Override
    public void doSave(final OnSaveListener listener) {
        mThrobber.setVisibility(View.VISIBLE);
        ObjectNode data = patientParams();
        // Template and config are serialized at call time, so a retry through doSave sends the
        // state as it is then.
        data.put("program_template", new SAMapper<ProgramTemplate>().toObjectNode(mProgramTemplate));
        data.put("program_config", new SAMapper<ProgramConfig>().toObjectNode(mProgramConfig));
        data.put("enabled", mEnabled);
        new SAHTTPRequest<>("save_goals_and_skills_program", data, app.getCredentials(),
                new SAHTTPDelegate<GoalsAndSkillsSaveResponse>() {
                    @Override
                    public void requestSuccess(GoalsAndSkillsSaveResponse response, int tag) {
                        mThrobber.setVisibility(View.GONE);
                        // The caller's listener runs only on success.
                        listener.onSave(response);
                    }

                    @Override
                    public void requestFailed(FailureType type, String message, int tag, HashMap<String, Object> info) {
                        mThrobber.setVisibility(View.GONE);
                        // The retry calls doSave with the same listener, which rebuilds the body.
                        genericNetworkFailureWithRetry(type, message, () -> doSave(listener));
                    }
                }, 0, GoalsAndSkillsSaveResponse.class, app);
    }

    /**
     * Loads the patient's program setup and starts again from the first screen.
     */
    @Override
    public void doFetch() {
        mThrobber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<>("goals_and_skills_program", patientParams(), app.getCredentials(),
                new SAHTTPDelegate<GoalsAndSkillsProgramResponse>() {
                    @Override
                    public void requestSuccess(GoalsAndSkillsProgramResponse response, int tag) {
                        mThrobber.setVisibility(View.GONE);
                        mProgramScreens = response.programScreens;
                        mProgramConfig = response.programConfig;
                        mEnabled = response.enabled;
                        // Pops every back stack entry at once, so the new screen 1 is shown with
                        // nothing left to go back to.
                        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        // over is false, so screen 1 has no back stack entry beneath it.
                        show(FirstProgramFragment.getInstance(mProgramScreens.setupScreen1, response.programTemplates), false);
                    }

                    @Override
                    public void requestFailed(FailureType type, String message, int tag, HashMap<String, Object> info) {
                        mThrobber.setVisibility(View.GONE);
                        genericNetworkFailureWithRetry(type, message, ProgramSetupActivity.this::doFetch);
                    }
                }, 1, GoalsAndSkillsProgramResponse.class, app);
    }

    @Override
    public void setProgramTemplate(ProgramTemplate programTemplate) {
        mProgramTemplate = programTemplate;
    }

    @Override
    public void setCheckinDaysTuesdayToSunday(ArrayList<Boolean> checkinDays) {
        // The given list replaces the stored one as is and goes out with the next doSave.
        mProgramConfig.goalCheckinDaysTuesdayToSunday = checkinDays;
    }

    @Override
    public void setCheckinTime(String timeHHmm) {
        // Expected as hours and minutes, "HH:mm" by the parameter name; it is stored as given.
        mProgramConfig.goalCheckinTimeOfDayHHmm = timeHHmm;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Loads the library of coping tactics into the app's holder, where the picker reads it.
     */
    @Override
    public void loadCopingTactics(final OnCopingTacticsLoadedListener listener) {
        mThrobber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<>("coping_tactic_templates", null, app.getCredentials(),
                new SAHTTPDelegate<CopingTacticTemplatesResponse>() {
                    @Override
                    public void requestSuccess(CopingTacticTemplatesResponse response, int tag) {
                        mThrobber.setVisibility(View.GONE);
                        // Stored before the listener runs, so the listener can read the tactics
                        // from the holder.
                        app.copingTacticsDataHolder().setCopingTactics(response.copingTactics);
                        listener.onCopingTacticsLoaded();
                    }

                    @Override
                    public void requestFailed(FailureType type, String message, int tag, HashMap<String, Object> info) {
                        mThrobber.setVisibility(View.GONE);
                        genericNetworkFailureWithRetry(type, message, () -> loadCopingTactics(listener));
                    }
                }, 1, CopingTacticTemplatesResponse.class, app);
    }

    /**
     * The pickers are started from this activity; their choice goes on to the screen that asked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pickers started from this activity deliver their results here first.
        super.onActivityResult(requestCode, resultCode, data);
        Fragment screen = currentScreen();
        if (screen != null) {
            // The result goes only to the fragment shown now, whichever screen started the picker.
            screen.onActivityResult(requestCode, resultCode, data);
        }
    }
}
