/*
 * Activity base for video screens. It applies the chosen app language to the context. It registers
 * with EventBus to receive the ShareHelper of an ongoing share and hands that helper the matching
 * activity result. It ties the shared MP4 player to the lifecycle: stopping it on pause, resetting
 * it on destroy and pausing it on back.
 */
package com.share.max.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.syvano.activity.BaseActivity;

import e.u.ui.LocaleHelper;
import e.u.ui.statusbar.StatusBarUtils;
import app.userconfig.LanguageManager;
import app.analytics2.AnalyticsEvents;
import feed.share.card.ShareHelper;
import video.player.core.Mp4PlayerController;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class VideoBaseActivity extends BaseActivity {

    /**
     * True between onResume and onPause; read through isActivityResumed.
     */
    public boolean resumed;

    /**
     * Weak so that a pending share does not keep the helper alive. Set by onEventMainThread and
     * cleared after each activity result.
     */
    public WeakReference<ShareHelper> resultCallback;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase,
                LanguageManager.getInstance().getEffectiveLanguage()));
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    @Override public void setPortraitOrientation() {
        super.setPortraitOrientation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only when the helper reports this activity's simple class name
        // as its source. The reference is dropped either way, so each share gets at most one
        // result.
        if (resultCallback != null && resultCallback.get() != null
                && resultCallback.get().isSameSource(getClass().getSimpleName())) {
            resultCallback.get().onShareResult(requestCode, resultCode, data);
        }
        resultCallback = null;
    }

    @Override public void onBackPressed() {
        // While the player is ready, back only pauses it and the activity stays open.
        if (Mp4PlayerController.getInstance().isPlayerReady()) {
            Mp4PlayerController.getInstance().pause();
            return;
        }
        super.onBackPressed();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Mp4PlayerController.getInstance().reset();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted ShareHelper; a null event keeps the
     * previous reference.
     */
    public void onEventMainThread(ShareHelper shareHelper) {
        if (shareHelper != null) {
            resultCallback = new WeakReference<ShareHelper>(shareHelper);
        }
    }

    @Override public void onPause() {
        resumed = false;
        super.onPause();
        Mp4PlayerController.getInstance().stop();
    }

    @Override public void onResume() {
        resumed = true;
        super.onResume();
    }

    /**
     * When b is true the status bar is hidden and a fullscreen play is logged; false shows the
     * status bar again.
     */
    public void setStatus4FullScreen(ViewGroup viewGroup, boolean b) {
        StatusBarUtils.setStatusBarVisibility(this,  b ? View.GONE : View.VISIBLE);
        if(b) {
           AnalyticsEvents.logVideoFullscreenPlay();
        }
    }

}
