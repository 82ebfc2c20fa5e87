/*
 * ErrorListener whose onError does nothing with any message or code.
 */
package e.u.d0.listener.impl;

import e.u.d0.listener.ErrorListener;

public class NoOpErrorListener implements ErrorListener {

    @Override
    public void onError(String result, int code) {

    }
}
