/*
 * Wraps one integer report reason code; of() builds an instance carrying it.
 */
package app.audio.report;

public class ReasonCode {
    public int code;

    public static ReasonCode of(int code) {
        ReasonCode reasonCode = new ReasonCode();
        reasonCode.code = code;
        return reasonCode;
    }
}
