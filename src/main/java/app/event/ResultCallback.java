/*
 * Receives the string result passed through EventCallbackManager.dispatchResult.
 */
package app.event;

public interface ResultCallback {
    void onResult(String result);
}
