/*
 * Shares text and an optional image by launching an ACTION_SEND intent, which can be pinned to one
 * app package. From an Activity it waits for a result matched by requestCode and reports through
 * the stored callback; from other contexts it reports success right after launch. Subclasses
 * change the intent or how results map to success.
 */
package e.u.share.target;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.share.callback.ShareCallback;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

import java.util.Random;

public class IntentShareTarget implements ShareTarget {
    @DrawableRes
    public int iconRes;

    public final int requestCode;
    public final String name;
    /**
     * Set only for Activity launches and cleared after a result, so onActivityResult ignores
     * results with no pending share.
     */
    public ShareCallback pendingListener;
    public final String packageName;

    public IntentShareTarget(String name) {
        // No icon and no package: the intent is left unpinned and available() is always true.
        this(name, 0, null);
    }

    public IntentShareTarget(@NonNull String name, @DrawableRes int iconRes, @NonNull String packageName) {
        this.name = name;
        this.requestCode = computeRequestCode(name);
        this.iconRes = iconRes;
        this.packageName = packageName;
    }

    /**
     * Empty names get a random code in 123..222. Otherwise Math.abs stays negative only for
     * Integer.MIN_VALUE, whose remainder by 65536 is 0, so the result is always in 0..65535.
     */
    public static int computeRequestCode(String name) {
        if (TextUtils.isEmpty(name)) {
            return 123 + new Random().nextInt(100);
        }

        return Math.abs(name.hashCode()) % 65536;
    }

    @Override
    public void share(Context context, ShareData shareData, ShareCallback callback) {
        Intent intent = createIntent(shareData);
        try {
            if (!TextUtils.isEmpty(getPackageName())) {
                intent.setPackage(getPackageName());
            }

            // Only an Activity can deliver a result, so the callback is kept for onActivityResult.
            if (context instanceof Activity) {
                this.pendingListener = callback;
                Activity a = (Activity)context;
                a.startActivityForResult(intent, requestCode);
            } else {
                // A non-Activity context needs NEW_TASK to start an activity, and success is
                // reported as soon as the launch call returns.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (callback != null) {
                    callback.onSuccess(name);
                }
            }
        } catch (ActivityNotFoundException e) {
            // No app can handle the intent: show a toast, then report failure with code -1.
            e.printStackTrace();
            ToastUtils.showShort(context, "Can't find share component to share");
            if (callback != null) {
                callback.onFailure(name, -1, "Can't find share component to share");
            }
        }
    }

    @Override
    public boolean available() {
        // A target with no package is always offered; otherwise it is offered only when that app
        // is installed.
        return TextUtils.isEmpty(getPackageName()) || DisplayUtils.isAppInstalled(AppContextHolder.getContext(), getPackageName());
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    public Intent createIntent(ShareData shareData) {
        String shareText = shareData == null ? "" : shareData.text;

        String mimeType = shareData == null ? "image/*" : shareData.getMimeType();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText == null ? "" : shareText);
        // The text goes in both EXTRA_TEXT and sms_body.
        shareIntent.putExtra("sms_body", shareText == null ? "" : shareText);
        shareIntent.setType(mimeType);
        if (shareData != null && shareData.getImageUri() != null) {
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, shareData.getImageUri());
        }

        return shareIntent;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * RESULT_OK maps to success and anything else to failure with the result code; the listener is
     * cleared so a repeated result is ignored.
     */
    public void handleResult(int requestCode, int code, Intent data) {
        if (code == Activity.RESULT_OK) {
            pendingListener.onSuccess(name);
        } else {
            pendingListener.onFailure(name, code, "Share failure");
        }
        this.pendingListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every registered target sees each result, so this filters on its own code.
        if (requestCode == this.requestCode && pendingListener != null) {
            Log.e("IntentShareTarget", "### requestCode " + requestCode + ", result : " + resultCode + ", data : " + data + ", name: " + name);
            handleResult(requestCode, resultCode, data);
        }
    }
}
