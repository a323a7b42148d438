// Stand-in for the upload library net.gotev.uploadservice 4.x, used because no registry serves that version.
package net.gotev.uploadservice.exceptions;

import net.gotev.uploadservice.network.ServerResponse;

/** The server answered, but not with a 2xx status. */
public class UploadError extends Exception {
    public final ServerResponse serverResponse;

    public UploadError(ServerResponse serverResponse) {
        super(serverResponse.toString());
        this.serverResponse = serverResponse;
    }
}
