/*
 * Defines the per-build hooks: a lookup from VariantType to a screen class, and three calls that
 * start a separate UI layer, give it the active patient and pass it keyed event strings.
 */
package com.teldatia;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.db.Patient;

/**
 * Flavor-specific screens and the hand-off to the React layer of the flavors that have one.
 */
public interface FlavorConfigInterface {

    enum VariantType {
        REACT_MEAL_PLAN_BROWSER,
        UNITED_HEALTHCARE_MEMBERS,
        UNITED_HEALTHCARE_IS_MEMBER,
        CMS_CONFIRMED_MEDICAL_RECORD_NO_MATCHES,
        CMS_CONFIRMED_MEDICAL_RECORD_EXACT_MATCH,
        CMS_CONFIRMED_MEDICAL_RECORD_MULTI_MATCH
    }

    Class getVariantClass(VariantType type);

    void initReactApplication(Application app);

    void reactSetActivePatient(Patient patient, Application app);

    void sendToReact(String event, String key, String value);
}
