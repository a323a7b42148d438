// Stand-in for the upload library net.gotev.uploadservice 4.x, used because no registry serves that version.
package net.gotev.uploadservice.network;

public class ServerResponse {
    private final int mCode;
    private final String mBody;

    public ServerResponse(int code, String body) {
        mCode = code;
        mBody = body;
    }

    public String getBodyString() {
        return mBody;
    }

    @Override
    public String toString() {
        return "HTTP " + mCode + ": " + mBody;
    }
}
