/*
 * Placeholder of type unknown with empty content, built by the registry's default factory.
 */
package e.u.d0.message;

public class UnknownMessage extends Message2 {
    public static String UNKNOWN_TYPE = "unknown";

    public UnknownMessage() {
        super(UNKNOWN_TYPE, "");
    }
}
