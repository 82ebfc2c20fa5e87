/*
 * Pins sharing to the Instagram app package and reports success for every activity result,
 * whatever its code.
 */
package e.u.share.target.app;

import android.content.Intent;

import com.brivotec.share.sdk.R;

import e.u.share.target.IntentShareTarget;

public class InstagramShareTarget extends IntentShareTarget {

    public InstagramShareTarget() {
        super("Instagram", R.drawable.ic_share_ins, "com.instagram.android");
    }

    @Override
    public void handleResult(int requestCode, int code, Intent data) {
        pendingListener.onSuccess(name);
        this.pendingListener = null;
    }
}
