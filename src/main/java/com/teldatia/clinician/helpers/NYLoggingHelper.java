/*
 * Lists four logging types, meals first, in the order they are shown.
 */
package com.teldatia.clinician.helpers;

import android.content.Context;

/**
 * The logging types of the Nourishly app.
 */
public class NYLoggingHelper extends LoggingHelper {
    public NYLoggingHelper(Context context) {
        super(context, "meal", "thought", "blood_glucose_log", "sleep_tracking_log");
    }
}
