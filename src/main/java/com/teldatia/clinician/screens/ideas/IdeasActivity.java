package com.teldatia.clinician.screens.ideas;

import android.os.Bundle;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.RRNoDrawActivity;

/**
 * The ideas screen of the More menu: suggested actions on the patients' clinical insights.
 */
public class IdeasActivity extends RRNoDrawActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbar);
        setupClinicianNoDrawerActivity(getString(R.string.title_ideas));
    }
}
