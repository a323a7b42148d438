/*
 * app_launched runs once per launch. It bumps the stored launch count, records the first-launch
 * time once, and shows the dialog when both thresholds are met. The dialog's buttons write back to
 * the same prefs: Rate now and No thanks stop the prompts for good, while Remind me later restarts
 * both counters.
 */
package com.teldatia.clinician.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.R;

/**
 * Asks for a store rating once the app has been opened often enough over enough days, until the
 * user rates it or declines.
 */
public class AppRater {

    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(Context context) {
        SharedPreferences conf = Application.getConf(context);
        if (conf.getBoolean("apprater_dont_show_again", false)) {
            return;
        }
        long launches = conf.getLong("apprater_launch_count", 0) + 1;
        long firstLaunch = conf.getLong("apprater_date_first_launch", 0);
        // Zero means no time has been recorded yet, so the first call stamps the current time.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        conf.edit().putLong("apprater_launch_count", launches).putLong("apprater_date_first_launch", firstLaunch).apply();

        // Both conditions must hold. For example, a seventh launch two days after the first still
        // waits; the prompt appears on the first launch at least three days (3 × 24 × 3600000 ms)
        // after the first one, once seven or more launches have been counted.
        if (launches >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 3600000L) {
            // Nothing resets the count here, so every later launch prompts again until one of the
            // buttons is chosen.
            showRateDialog(context, conf);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences conf) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_this_app)
                .setMessage(R.string.rate_this_app_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    conf.edit().putBoolean("apprater_dont_show_again", true).apply();
                    // The don't-show flag is saved before the store listing for this package is
                    // opened with an ACTION_VIEW intent.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNeutralButton(R.string.remind_me_later, (dialog, which) ->
                        conf.edit().putLong("apprater_launch_count", 0).putLong("apprater_date_first_launch", System.currentTimeMillis()).apply())
                .setNegativeButton(R.string.no_thanks, (dialog, which) ->
                        conf.edit().putBoolean("apprater_dont_show_again", true).apply())
                .show();
    }
}
