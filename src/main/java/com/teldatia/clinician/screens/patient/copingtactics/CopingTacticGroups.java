/*
 * Fills the LibraryPicker with one entry per coping tactic in the app's shared holder; each entry
 * carries the template object itself.
 */
package com.teldatia.clinician.screens.patient.copingtactics;

import android.os.Bundle;

import com.teldatia.clinician.R;
import com.teldatia.clinician.jsonmapped.CopingTacticTemplate;
import com.teldatia.clinician.screens.LibraryPicker;

/**
 * The library of coping tactics, as loaded into the app's holder, from which program setup adds
 * skills.
 */
public class CopingTacticGroups extends LibraryPicker {
    @Override
    protected int titleResId() {
        return R.string.coping_tactics;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first. The holder is read only once here, so later changes to it
        // appear only when the screen is reopened.
        super.onCreate(savedInstanceState);
        for (CopingTacticTemplate tactic : app.copingTacticsDataHolder().getCopingTactics()) {
            addEntry(tactic.name, tactic.description, tactic);
        }
    }
}
