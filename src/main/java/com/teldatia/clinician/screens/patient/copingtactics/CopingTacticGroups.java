package com.teldatia.clinician.screens.patient.copingtactics;

import android.os.Bundle;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.RRNoDrawActivity;

/**
 * The library of coping tactics, from which program setup adds skills.
 */
public class CopingTacticGroups extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar);
        setupClinicianNoDrawerActivity(getString(R.string.coping_tactics));
    }
}
