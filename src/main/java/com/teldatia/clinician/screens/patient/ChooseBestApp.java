/*
 * Supplies only its title string resource to PlainScreen and overrides nothing else, so the base
 * class provides all of its behaviour.
 */
package com.teldatia.clinician.screens.patient;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.PlainScreen;

/**
 * Choosing the patient's app, opened from the app name in the patient bar; the plainest screen.
 */
public class ChooseBestApp extends PlainScreen {

    @Override
    protected int titleResId() {
        return R.string.choose_best_app;
    }
}
