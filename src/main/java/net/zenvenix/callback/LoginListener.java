/*
 * Declares one callback method to be invoked after a successful login.
 */
package net.zenvenix.callback;

public interface LoginListener {

    public void onLoginSucceeded();
}
