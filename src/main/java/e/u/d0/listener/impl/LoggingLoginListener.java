/*
 * Login callback that writes both outcomes to the error log under an empty tag and does nothing
 * else; TokenBinder extends it.
 */
package e.u.d0.listener.impl;

import android.util.Log;

import e.u.d0.listener.LoginListener;

public class LoggingLoginListener implements LoginListener {
    @Override
    public void onLoginFailure(String extra, int errorCode, String errorMessage) {
        Log.e("", "### onLoginFailure : " + errorMessage);
    }

    @Override
    public void onLoginSuccess(String id) {
        Log.e("", "### \u767b\u5f55\u6210\u529f: " + id);
    }
}
