package com.teldatia.clinician.screens.patient.goals;

import android.os.Bundle;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.RRNoDrawActivity;

/**
 * The library of goal templates, from which program setup adds goals.
 */
public class GoalTemplateCategories extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar);
        setupClinicianNoDrawerActivity(getString(R.string.goal_templates));
    }
}
