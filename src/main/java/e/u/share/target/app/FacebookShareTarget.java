/*
 * Pins sharing to the Facebook app package. Its result handling reports a canceled result as
 * success and any other result as a failure with an empty message.
 */
package e.u.share.target.app;

import android.app.Activity;
import android.content.Intent;

import com.brivotec.share.sdk.R;

import e.u.share.target.IntentShareTarget;

public class FacebookShareTarget extends IntentShareTarget {
    public FacebookShareTarget() {
        super("Facebook", R.drawable.ic_share_fb, "com.facebook.katana");
    }

    @Override
    public void handleResult(int requestCode, int result, Intent data) {
        if (result == Activity.RESULT_CANCELED) {
            pendingListener.onSuccess(name);
        } else {
            pendingListener.onFailure(name, result, "");
        }
        this.pendingListener = null;
    }
}
