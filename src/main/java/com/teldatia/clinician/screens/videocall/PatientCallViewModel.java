/*
 * Every call returns false, whatever the context or patient; neither argument is read.
 */
package com.teldatia.clinician.screens.videocall;

import android.content.Context;

import com.teldatia.clinician.db.Patient;

/**
 * Whether the clinician may call a patient. No call service is part of this app, so no patient
 * can be called and the patient menu offers no call entries.
 */
public class PatientCallViewModel {

    public static boolean cacheCanCall(Context context, Patient patient) {
        return false;
    }
}
