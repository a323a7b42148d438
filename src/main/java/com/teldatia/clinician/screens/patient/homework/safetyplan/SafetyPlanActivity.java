package com.teldatia.clinician.screens.patient.homework.safetyplan;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * The patient's safety plan: whom they reach out to in a crisis.
 */
public class SafetyPlanActivity extends PlainScreen {
    @Override
    protected int titleResId() {
        return R.string.safety_plan;
    }
}
