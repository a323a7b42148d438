package com.teldatia.clinician.screens.main;

import android.os.Bundle;

import com.teldatia.clinician.R;

/**
 * The "at a glance" home screen.
 */
public class AtAGlance extends HomeScreen {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupHomeScreen(R.layout.at_a_glance, R.string.at_a_glance);
    }
}
