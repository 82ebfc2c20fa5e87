package app.floatwindow;

/**
 * Told when the float window is shown and when it is dismissed.
 */
public interface FloatCallback {
    void onSuccess();

    void onDismiss();
}
