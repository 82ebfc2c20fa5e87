// Part of the backend stand-in: an error answer, sent with its HTTP status as
// {"err_code": code, "err_msg": message}, the form that the app's error parser reads.
package backend;

public class BackendError extends Exception {
    public final int status;
    public final int code;

    public BackendError(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }
}
