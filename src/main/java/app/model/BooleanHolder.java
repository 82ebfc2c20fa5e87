/*
 * Mutable wrapper for a single boolean flag named enabled.
 */
package app.model;

public class BooleanHolder {
    public boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
