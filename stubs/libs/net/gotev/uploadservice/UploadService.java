// Stand-in for the upload library net.gotev.uploadservice 4.x, used because no registry serves that version.
package net.gotev.uploadservice;

import android.util.Log;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/** Keeps the HTTP call of each running upload, so that an upload can be stopped by its id. */
public class UploadService {
    private static final Map<String, Call> sCalls = new ConcurrentHashMap<>();
    private static final Set<String> sStopped = ConcurrentHashMap.newKeySet();

    /** The upload ends with onError(UserCancelledUploadException). */
    public static void stopUpload(String uploadId) {
        if (uploadId == null || !sCalls.containsKey(uploadId)) {
            return;
        }
        log("stop", uploadId);
        // Marked before the call is read, so a retry that starts meanwhile sees the mark.
        sStopped.add(uploadId);
        Call call = sCalls.get(uploadId);
        if (call != null) {
            call.cancel();
        }
    }

    /** Records the call of the upload's current attempt, or its end when call is null. */
    public static void track(String uploadId, Call call) {
        if (call == null) {
            sCalls.remove(uploadId);
            sStopped.remove(uploadId);
            return;
        }
        log("attempt", uploadId);
        sCalls.put(uploadId, call);
        if (sStopped.contains(uploadId)) {
            call.cancel();
        }
    }

    private static void log(String what, String uploadId) {
        if (UploadServiceConfig.sDebug) {
            Log.d("UploadService", what + " " + uploadId);
        }
    }
}
