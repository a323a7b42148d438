/*
 * Lists five logging types, check-ins first, in the order they are shown.
 */
package com.teldatia.clinician.helpers;

import android.content.Context;

/**
 * The logging types of the MoodLinks app.
 */
public class MLLoggingHelper extends LoggingHelper {
    public MLLoggingHelper(Context context) {
        super(context, "ml_daily_check_in", "mood_and_activity_check_in", "anxiety_episode_log", "thought",
                "sleep_tracking_log");
    }
}
