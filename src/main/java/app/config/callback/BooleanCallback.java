/*
 * One-method callback that is handed a single boolean value.
 */
package app.config.callback;

public interface BooleanCallback {

    void onValueChanged(boolean value);
}
