package com.teldatia.clinician.screens.patient.copingtactics;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * The library of coping tactics, from which program setup adds skills.
 */
public class CopingTacticGroups extends PlainScreen {
    @Override
    protected int titleResId() {
        return R.string.coping_tactics;
    }
}
