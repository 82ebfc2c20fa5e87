/*
 * Immutable wrapper around one string value, which may be null.
 */
package app.push.model;

public class StringHolder {
    public final String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
