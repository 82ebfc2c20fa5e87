/*
 * Share target that forwards the share data and callback to the conversation picker activity, and
 * shows the chat icon.
 */
package app.share;

import android.content.Context;
import android.content.Intent;

import com.brivotec.chat.R;
import com.brivotec.share.ShareToConversationActivity;

import e.u.share.target.ShareData;
import e.u.share.target.ShareTarget;
import app.share.callback.ShareCallback;

public class ShareHandler implements ShareTarget {

    public static boolean shareReady = false;

    public static void setShareReady(boolean ready) {
        shareReady = ready;
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_chat;
    }

    @Override
    public void share(Context context, ShareData shareData, ShareCallback callback) {
        ShareToConversationActivity.start(context, shareData, callback);
    }

    /**
     * Consumes the ready flag: after setShareReady(true) the first call returns true and resets
     * the flag, so a second call returns false until it is set again.
     */
    @Override
    public boolean available() {
        boolean result = shareReady;
        shareReady = false;
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
