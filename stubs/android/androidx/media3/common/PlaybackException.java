// Stand-in for androidx.media3.common.PlaybackException (media3 is not served by the registry):
// carries the error code; MediaPlayer errors are reported with the "what" code of MediaPlayer.
package androidx.media3.common;

public class PlaybackException extends Exception {
    public static final int ERROR_CODE_UNSPECIFIED = 1000;
    public final int errorCode;

    public PlaybackException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCodeName() {
        return errorCode == ERROR_CODE_UNSPECIFIED ? "ERROR_CODE_UNSPECIFIED" : "ERROR_CODE_" + errorCode;
    }
}
