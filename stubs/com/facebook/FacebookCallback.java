// Stand-in for the Facebook SDK's result callback; errors come as the shrunk FacebookException.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(e.m.g_2 error);
}
