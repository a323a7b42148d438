/*
 * Implemented by the activity that hosts the program setup fragments. Fragments call it to move
 * between screens, to write their choices into the shared program and to start its network calls.
 * Results come back through the two nested callback interfaces.
 */
package com.teldatia.clinician.screens.patient.program;

import androidx.fragment.app.Fragment;

import com.teldatia.clinician.jsonmapped.program.GoalsAndSkillsSaveResponse;
import com.teldatia.clinician.jsonmapped.program.ProgramTemplate;

import java.util.ArrayList;

/**
 * The host of the program setup screens: it moves between them, keeps the program being set up
 * and saves and fetches it.
 */
public interface FragmentEventHandler {
    void handleNext();

    void handlePrevious();

    /**
     * Shows the fragment over the current screen; handlePrevious goes back.
     */
    void showFragment(Fragment fragment);

    /**
     * In ProgramSetupActivity the listener runs only after the server accepts the save.
     */
    void doSave(OnSaveListener listener);

    /**
     * In ProgramSetupActivity this reloads everything and restarts at the first screen.
     */
    void doFetch();

    void setProgramTemplate(ProgramTemplate programTemplate);

    void setCheckinDaysTuesdayToSunday(ArrayList<Boolean> checkinDays);

    void setCheckinTime(String timeHHmm);

    void setEnabled(boolean enabled);

    /**
     * The listener is told only once the tactics are stored.
     */
    void loadCopingTactics(OnCopingTacticsLoadedListener listener);

    interface OnSaveListener {
        void onSave(GoalsAndSkillsSaveResponse response);
    }

    interface OnCopingTacticsLoadedListener {
        void onCopingTacticsLoaded();
    }
}
