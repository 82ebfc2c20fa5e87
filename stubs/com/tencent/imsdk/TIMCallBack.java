// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a call's result.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    default void onSuccess() {
    }
}
