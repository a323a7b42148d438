/*
 * Builds and posts the reminder notification each time AlarmResetter's broadcast arrives; tapping
 * the notification opens EntryActivity and dismisses it. On Android 8 and later,
 * createNotificationChannels must have run first, or notifications posted to the reminders channel
 * are not shown.
 */
package com.teldatia.clinician.alarms;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.EntryActivity;

/**
 * Shows the reminder to look at the patients' logs when its alarm fires.
 */
public class AlarmReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "reminders";

    public static void createNotificationChannels(Context context) {
        // Channels exist only from API 26; on older releases the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminders), NotificationManager.IMPORTANCE_DEFAULT);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means all reminders share one content intent;
        // FLAG_IMMUTABLE stops holders of it from filling in or changing that intent.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, EntryActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_review_logs))
                .setContentIntent(open)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1000 plus the weekday, so each day's reminder replaces only its own earlier
        // notification; a broadcast without the day extra uses 1000, the Monday id.
        manager.notify(1000 + intent.getIntExtra("day", 0), builder.build());
    }
}
