/*
 * Receives an error description as a single string.
 */
package app.callback3;

public interface ErrorCallback {
    void onError(String error);
}
