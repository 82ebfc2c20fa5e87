/*
 * Two-callback quit prompt listener; QuitAppDialog calls onConfirm for its yes button and onCancel
 * for its cancel button.
 */
package app.callback2;

public interface QuitListener {
    void onConfirm();

    void onCancel();
}
