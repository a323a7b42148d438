/*
 * All state is one int in app config, and any other stored value, or none at all, reads as no
 * tour. setupTour sets the step, isTapAtAGlanceStep tests it, and updateOnboardingStep always ends
 * the tour because there is only one step.
 */
package com.teldatia.clinician.tour;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldatia.clinician.Application;

/**
 * The product tour a new account is taken through, kept as its current step in pref
 * "tour_step". Its one step is tapping the at-a-glance tab; after it the tour is over.
 */
public class TourHelper {
    private static final int NO_TOUR = 0;
    private static final int TAP_AT_A_GLANCE = 1;

    private final SharedPreferences mConf;

    public TourHelper(Context context) {
        mConf = Application.getConf(context);
    }

    /** Starts the tour at its first step. */
    public void setupTour() {
        mConf.edit().putInt("tour_step", TAP_AT_A_GLANCE).apply();
    }

    public boolean isTapAtAGlanceStep() {
        return mConf.getInt("tour_step", NO_TOUR) == TAP_AT_A_GLANCE;
    }

    /** Moves on from the current step; after the last one the tour is over. */
    public void updateOnboardingStep() {
        mConf.edit().putInt("tour_step", NO_TOUR).apply();
    }
}
