package com.teldatia.clinician.screens.patient.goals;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * The library of goal templates, from which program setup adds goals.
 */
public class GoalTemplateCategories extends PlainScreen {
    @Override
    protected int titleResId() {
        return R.string.goal_templates;
    }
}
