/*
 * Receives state changes as completion and success flags, plus cancellation.
 */
package app.callback3;

public interface ActionCallback {
    void onStateChanged(boolean complete, boolean success);
    void onCancel();
}
