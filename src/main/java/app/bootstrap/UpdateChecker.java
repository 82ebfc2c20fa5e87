/*
 * Reads the force_update string from Firebase Remote Config, parses it to a JSON object, and hands
 * it to AppUpdateManager with an activity and the current UI language. BitmapLoadCallback is the
 * image loader given to that manager: it fetches a URL as a bitmap through Glide and passes the
 * bitmap back with the same URL.
 */
package app.bootstrap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.language2.LanguagePrefs;
import app.core.ui.context.AppContextHolder;
import app.update.AppUpdateManager;
import app.update.image.BitmapCallback;
import app.update.image.ImageLoader2;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import e.u.ui.JsonBuilder;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class UpdateChecker {

    public static class BitmapLoadCallback implements ImageLoader2 {
        public BitmapLoadCallback() {
        }

        @Override
        public void load(final String url, final BitmapCallback callback) {
            Glide.with(((AppContextHolder) null).getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Only onResourceReady is overridden, so a failed load never reaches the
                    // callback; a null callback drops the bitmap.
                    if (callback != null) {
                        callback.onImageLoaded(url, resource);
                    }
                }
            });
        }
    }

    public void checkForceUpdate(FirebaseRemoteConfig configSource, Activity activity) {
        if (configSource != null) {
            String json = configSource.getString("force_update");
            // A null config source, an empty string and a null parse result each end the check
            // without starting any update.
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = JsonBuilder.parseObject(json);
                if (jsonObject != null) {
                    new AppUpdateManager(new BitmapLoadCallback()).updateFromJson(activity, LanguagePrefs.getInstance().getUiLanguage(), jsonObject);
                }
            }
        }
    }
}
