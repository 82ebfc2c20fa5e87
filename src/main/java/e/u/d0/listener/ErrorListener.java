/*
 * Callback that receives an error message together with a numeric code.
 */
package e.u.d0.listener;

public abstract interface ErrorListener {
    void onError(String message, int code);
}
