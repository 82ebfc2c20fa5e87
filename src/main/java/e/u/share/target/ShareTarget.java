/*
 * Contract for one share destination: launch a share, give its icon, say whether it can be used
 * now, and receive activity results routed by ShareRegistry.
 */
package e.u.share.target;

import android.content.Context;
import android.content.Intent;

import app.share.callback.ShareCallback;

public interface ShareTarget {
    void share(Context context, ShareData shareData, ShareCallback shareCallback);

    int getIconRes();

    boolean available();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
