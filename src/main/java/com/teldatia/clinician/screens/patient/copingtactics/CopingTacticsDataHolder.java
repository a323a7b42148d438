package com.teldatia.clinician.screens.patient.copingtactics;

import com.teldatia.clinician.Application;

/**
 * Holds the coping tactics being edited for a patient, across the screens that edit them.
 */
public class CopingTacticsDataHolder {

    private final Application mApp;

    public CopingTacticsDataHolder(Application app) {
        mApp = app;
    }
}
