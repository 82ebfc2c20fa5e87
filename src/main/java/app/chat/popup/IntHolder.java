/*
 * Mutable wrapper for one int that can be shared and updated by reference.
 */
package app.chat.popup;

public final class IntHolder {

    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
