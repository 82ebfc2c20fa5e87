/*
 * Logs SDK errors with their code and description under the "TencentIM" tag and does nothing on
 * success.
 */
package app.im.tencent;

import android.util.Log;

import com.tencent.imsdk.TIMCallBack;

public class TencentCallback implements TIMCallBack {
    @Override
    public void onError(int code, String s) {
        Log.e("TencentIM", "### TencentCallback onError " + code + ", s : " + s);
    }

    @Override
    public void onSuccess() {
    }
}
