/*
 * Lists five logging types, the daily check-in first, in the order they are shown.
 */
package com.teldatia.clinician.helpers;

import android.content.Context;

/**
 * The logging types of the RecoveryPath app.
 */
public class RPLoggingHelper extends LoggingHelper {
    public RPLoggingHelper(Context context) {
        super(context, "rp_daily_check_in", "cravings_and_urges_log", "used_substance_log", "thought",
                "sleep_tracking_log");
    }
}
