/*
 * Rebuilds all seven weekly alarms from the preferences on every call, so calling it again after
 * the preferences change brings the alarms in line. Each weekday gets its own broadcast
 * PendingIntent whose request code is the day, and AlarmReceiver later reads the day extra. With
 * no AlarmManager, nothing is touched.
 */
package com.teldatia.clinician.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;

import com.teldatia.clinician.Application;

import java.util.Calendar;
import java.util.Locale;

/**
 * Schedules the weekly reminders: one per weekday (0 is Monday) whose "reminder_day_N" toggle is
 * on, at its "HH:mm" time. Reminders that are off are cancelled.
 */
public class AlarmResetter {

    public static void resetAlarms(Application app, SharedPreferences conf) {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        for (int day = 0; day < 7; day++) {
            String key = String.format(Locale.US, "reminder_day_%d", day);
            Intent intent = new Intent(app, AlarmReceiver.class);
            intent.putExtra("day", day);
            // The day as request code keeps the seven PendingIntents distinct, since differing
            // extras alone do not make them differ.
            PendingIntent pending = PendingIntent.getBroadcast(app, day, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Cancelling first removes an alarm whose toggle is now off or whose time has changed.
            alarmManager.cancel(pending);
            if (!conf.getBoolean(key + "Toggle", false)) {
                continue;
            }
            // The stored value must be two integers around a colon, such as 08:30; a value in any
            // other form throws and stops the loop before the remaining days.
            String[] hourMinute = conf.getString(key, "17:00").split(":");
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    nextTime(day, Integer.parseInt(hourMinute[0]), Integer.parseInt(hourMinute[1])),
                    AlarmManager.INTERVAL_DAY * 7, pending);
        }
    }

    /**
     * The next time, from now, that falls on the weekday (0 is Monday) at hour:minute.
     */
    static long nextTime(int day, int hour, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Maps 0 (Monday) to 2 and 6 (Sunday) to 1.
        int targetDow = (day + 1) % 7 + 1; // Calendar: Sunday is 1, Monday is 2
        // Steps one day at a time until the weekday matches and the time is still ahead. For
        // example, asking for Monday 17:00 on a Monday at 18:00 moves seven days to the next
        // Monday.
        while (next.get(Calendar.DAY_OF_WEEK) != targetDow || !next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }
}
