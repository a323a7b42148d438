// Stand-in for the upload library net.gotev.uploadservice 4.x, used because no registry serves that version.
package net.gotev.uploadservice.data;

public class UploadInfo {
    private final String mUploadId;
    private final long mUploadedBytes;
    private final long mTotalBytes;

    public UploadInfo(String uploadId, long uploadedBytes, long totalBytes) {
        mUploadId = uploadId;
        mUploadedBytes = uploadedBytes;
        mTotalBytes = totalBytes;
    }

    public int getProgressPercent() {
        return mTotalBytes > 0 ? (int) (mUploadedBytes * 100 / mTotalBytes) : 0;
    }
}
