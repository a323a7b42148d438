// Stand-in for the upload library net.gotev.uploadservice 4.x, used because no registry serves that version.
package net.gotev.uploadservice;

import android.app.Application;

/**
 * Uploads run on a plain background thread rather than in a foreground service, so there is no
 * notification and the channel id is not used. With debug, each attempt and stop is logged.
 */
public class UploadServiceConfig {
    static boolean sDebug;

    public static void initialize(Application context, String defaultNotificationChannel, boolean debug) {
        sDebug = debug;
    }
}
