/*
 * Mutable single-int wrapper with a getter.
 */
package app.model;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
