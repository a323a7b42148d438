// Stand-in for the upload library net.gotev.uploadservice 4.x, used because no registry serves that version.
package net.gotev.uploadservice.exceptions;

public class UserCancelledUploadException extends Exception {
    public UserCancelledUploadException() {
        super("Upload cancelled by the user");
    }
}
