/*
 * One-shot download. downloadPost adds the account's email and a secret to the JSON body and
 * starts a background thread, where download POSTs the body, streams the response into mDest and
 * reports through mMainHandler. Progress counts bytes, not a percentage. Any failure, including a
 * non-2xx status, deletes mDest and reports an error, and listener calls always run on the main
 * looper.
 */
package com.teldatia.clinician.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teldatia.clinician.Application;
import com.teldatia.clinician.db.Credentials;
import com.teldatia.clinician.jsonmapped.SAMapper;
import com.teldatia.clinician.util.ContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Downloads a file from the server into dest. downloadPost sends the body as a JSON POST with the
 * account's email and one secret, as the app's other authenticated calls do. The listener hears
 * on the main thread of the bytes received so far, then of the finished file or of an error.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onDownloadComplete(File file);

        void onDownloadError();

        void onDownloadProgress(int progress);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Application mApp;
    private final String mUrl;
    private final ObjectNode mBody;
    private final File mDest;
    private final DownloadListener mListener;

    public FileDownloader(Context context, String url, ObjectNode body, File dest, DownloadListener listener) {
        // downloadPost reads credentials through this, so the context must belong to this app.
        mApp = ContextUtil.getApp(context);
        mUrl = url;
        mBody = body;
        mDest = dest;
        mListener = listener;
    }

    public void downloadPost() {
        // The secret is chosen in the order the upload uses: session key, long-lived secret,
        // password.
        Credentials credentials = mApp.getCredentials();
        // Writes into the caller's body, so the ObjectNode that was passed in gains these fields.
        mBody.put("email", credentials.getEmail());
        String sessionKey = mApp.sessionKey();
        // A session key of 10 characters or fewer counts as none and falls through to the next
        // secret; with none of the three, only the email is sent.
        if (sessionKey != null && sessionKey.length() > 10) {
            mBody.put("session_key", sessionKey);
        } else if (credentials.hasLongLivedSecret()) {
            mBody.put("long_lived_secret", credentials.getLongLivedSecret());
        } else if (credentials.hasPassword()) {
            mBody.put("password", credentials.getPassword());
        }
        // The network work runs off the main thread, and each call starts a new thread.
        new Thread(this::download, "download").start();
    }

    private void download() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            // 15 s to connect and 30 s between reads; a timeout throws and ends in
            // onDownloadError.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(SAMapper.objectMapperInstance().writeValueAsBytes(mBody));
            }
            // E.g. 404 gives 4 and 302 gives 3, so both count as failures; only 200 to 299 go on
            // to read the body.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(mDest)) {
                byte[] chunk = new byte[8192];
                int total = 0;
                for (int n; (n = in.read(chunk)) != -1; ) {
                    out.write(chunk, 0, n);
                    total += n;
                    // A final copy is made per chunk because the posted lambda runs later and must
                    // see this chunk's total, e.g. 8192, then 16384.
                    final int received = total;
                    mMainHandler.post(() -> mListener.onDownloadProgress(received));
                }
            }
            connection.disconnect();
            mMainHandler.post(() -> mListener.onDownloadComplete(mDest));
        } catch (Exception e) {
            // Removes a partly written file so that a failed download leaves nothing at dest.
            mDest.delete();
            mMainHandler.post(mListener::onDownloadError);
        }
    }
}
