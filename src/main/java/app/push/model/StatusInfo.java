/*
 * Immutable pair of an integer status code and a message.
 */
package app.push.model;

public class StatusInfo {
    public final int code;
    public final String message;

    public StatusInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
