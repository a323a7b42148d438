// Stand-in for the upload library net.gotev.uploadservice 4.x, used because no registry serves that version.
package net.gotev.uploadservice.protocols.multipart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.UUID;

import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.exceptions.UploadError;
import net.gotev.uploadservice.exceptions.UserCancelledUploadException;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * POSTs the parameters and files as multipart/form-data on a background thread. A failure to
 * connect or send is retried up to the set number of times; any answer from the server ends the
 * upload, a 2xx one with onSuccess and any other with onError(UploadError).
 */
public class MultipartUploadRequest {
    private static final OkHttpClient sClient = new OkHttpClient();

    private final String mUrl;
    private final MultipartBody.Builder mBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * This stays 0 unless setMaxRetries is called, so by default a failure is not retried, while
     * the library takes its default from its retry policy.
     */
    private int mMaxRetries;
    private int mLastPercent = -1;
    private Context mContext;
    private LifecycleOwner mOwner;
    private RequestObserverDelegate mDelegate;

    /**
     * The context is not used here, unlike the library, which needs it to start its upload
     * service.
     */
    public MultipartUploadRequest(Context context, String serverUrl) {
        mUrl = serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String filePath, String parameterName) throws FileNotFoundException {
        File file = new File(filePath);
        if (!file.isFile()) {
            throw new FileNotFoundException(filePath);
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        mBody.addFormDataPart(parameterName, file.getName(), RequestBody.create(file, mediaType));
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        mBody.addFormDataPart(name, value);
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        mMaxRetries = maxRetries;
        return this;
    }

    /** The delegate is called while the owner is not destroyed; after that only onCompletedWhileNotObserving. */
    public void subscribe(Context context, LifecycleOwner lifecycleOwner, RequestObserverDelegate delegate) {
        mContext = context;
        mOwner = lifecycleOwner;
        mDelegate = delegate;
    }

    /** Returns the upload id that UploadService.stopUpload takes. */
    public String startUpload() {
        final String uploadId = UUID.randomUUID().toString();
        final MultipartBody body = mBody.build();
        final long[] sent = new long[1];
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sent[0] = 0;
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        sent[0] += byteCount;
                        progress(uploadId, sent[0], contentLength());
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
        final Request request = new Request.Builder().url(mUrl).post(counted).build();
        final Call first = sClient.newCall(request);
        UploadService.track(uploadId, first);
        new Thread(() -> {
            Call call = first;
            for (int attempt = 0; ; attempt++) {
                if (attempt > 0) {
                    // A retry starts at once with no wait, unlike the library, which waits longer
                    // after each failed attempt.
                    call = sClient.newCall(request);
                    UploadService.track(uploadId, call);
                }
                try (Response response = call.execute()) {
                    ServerResponse serverResponse = new ServerResponse(response.code(), response.body().string());
                    finish(uploadId, sent[0], body.contentLength(), response.isSuccessful() ? null : new UploadError(serverResponse), serverResponse);
                    break;
                } catch (IOException e) {
                    if (call.isCanceled() || attempt >= mMaxRetries) {
                        finish(uploadId, sent[0], -1, call.isCanceled() ? new UserCancelledUploadException() : e, null);
                        break;
                    }
                }
            }
            UploadService.track(uploadId, null);
        }, "upload-" + uploadId).start();
        return uploadId;
    }

    /** Reports each change of the whole percentage. */
    private void progress(String uploadId, long uploaded, long total) {
        final UploadInfo info = new UploadInfo(uploadId, uploaded, total);
        if (info.getProgressPercent() != mLastPercent) {
            mLastPercent = info.getProgressPercent();
            post(() -> mDelegate.onProgress(mContext, info), false);
        }
    }

    private void finish(String uploadId, long uploaded, long total, Throwable error, ServerResponse response) {
        final UploadInfo info = new UploadInfo(uploadId, uploaded, total);
        post(() -> {
            if (error == null) {
                mDelegate.onSuccess(mContext, info, response);
            } else {
                mDelegate.onError(mContext, info, error);
            }
            mDelegate.onCompleted(mContext, info);
        }, true);
    }

    private void post(Runnable toDelegate, boolean last) {
        mMainHandler.post(() -> {
            if (mDelegate == null) {
                return;
            }
            if (mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                toDelegate.run();
            } else if (last) {
                mDelegate.onCompletedWhileNotObserving();
            }
        });
    }
}
