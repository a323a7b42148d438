/*
 * Turns each push message into a notification whose tap opens the lock screen, with the message's
 * ids as extras. On Android 8 and later the channel must exist before anything is posted, and a
 * new token clears the stored registration.
 */
package com.teldatia.clinician.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.teldatia.clinician.Application;
import com.teldatia.clinician.R;
import com.teldatia.clinician.screens.lock.LockScreen;

import java.util.Map;

/**
 * Push messages from the server: a new message, comment or log of a patient, or a co-worker
 * message. Each becomes a notification that opens the lock screen, which then routes to it.
 */
public class GcmIntentService extends FirebaseMessagingService {

    static final String CHANNEL_ID = "messages";

    /**
     * Does nothing below Android 8, where notifications have no channels. On later versions it
     * must run before the first notify, because a notification posted to a missing channel is not
     * shown.
     */
    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.messages), NotificationManager.IMPORTANCE_HIGH);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // A new token is sent again by the next setupGCM.
        Application.getConf(this).edit().remove("registration_id").apply();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Intent intent = new Intent(this, LockScreen.class);
        // NEW_TASK is needed to start an activity from a service. CLEAR_TOP reuses a lock screen
        // already on the stack instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        for (String key : new String[]{"patient_id", "message_id", "comment_ref", "log_id"}) {
            if (data.containsKey(key)) {
                // These ids arrive as strings and are stored as Integer extras; a value that is
                // not a whole number makes Integer.valueOf throw.
                intent.putExtra(key, Integer.valueOf(data.get(key)));
            }
        }
        for (String key : new String[]{"coworker_conversation_key"}) {
            if (data.containsKey(key)) {
                intent.putExtra(key, data.get(key));
            }
        }
        // A request code taken from the current time keeps each notification's PendingIntent
        // distinct, so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one still
        // in the tray.
        PendingIntent open = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The data's "message" comes first, then the notification body, then an empty text.
        String text = data.containsKey("message") ? data.get("message")
                : remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A time-based id gives each message its own notification instead of replacing the last
        // one.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
