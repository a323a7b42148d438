/*
 * Implements the flavor interface for this build with one eager, shared instance whose every
 * method does nothing or returns null.
 */
package com.teldatia;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.db.Patient;

/**
 * The RecoveryPath flavors have no React layer and none of the React, UnitedHealthcare or CMS
 * record-match screens, so every variant gives null and the React calls do nothing.
 */
public class FlavorConfig implements FlavorConfigInterface {

    private static final FlavorConfig sInstance = new FlavorConfig();

    public static FlavorConfig getInstance() {
        return sInstance;
    }

    @Override
    public Class getVariantClass(VariantType type) {
        return null;
    }

    /**
     * Callers can invoke these hooks unconditionally; here they leave the application and the
     * patient untouched.
     */
    @Override
    public void initReactApplication(Application app) {
    }

    @Override
    public void reactSetActivePatient(Patient patient, Application app) {
    }

    @Override
    public void sendToReact(String event, String key, String value) {
    }
}
