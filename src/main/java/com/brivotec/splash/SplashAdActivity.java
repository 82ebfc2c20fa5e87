/*
 * Base splash activity that shows an ad from its subclass in SplashLayout and then finishes.
 * finishRunnable runs when the ad's time ends, when the skip countdown fires, or when the ad is
 * tapped. It closes the activity without animation and then calls onSplashFinished. On a tap,
 * onAdClicked runs after finishRunnable. onDestroy cancels any finish still pending.
 */
package com.brivotec.splash;

import com.brivotec.ui.activity.BaseAppCompatActivity;

import app.splash.model.SplashAd;

public abstract class SplashAdActivity extends BaseAppCompatActivity {
    public SplashLayout splashLayout;
    /**
     * Closes the screen with no transition animation, then hands control to the subclass.
     */
    public Runnable finishRunnable = () -> {
        this.finish();
        this.overridePendingTransition(0, 0);
        this.onSplashFinished();
    };

    @Override
    public void initWidgets() {
        this.splashLayout = (SplashLayout)this.findViewById(R.id.splash_layout);
        // Hook that runs before the ad is requested.
        this.onPreInit();
        this.splashLayout.showSplashAd(this.getSplashAd(), this.finishRunnable, (view, adId, url) -> {
            this.onAdClicked(adId, url);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.splashLayout != null) {
            // Removes a pending finish so finishRunnable cannot run after the activity is
            // destroyed.
            this.splashLayout.cancelCallbacks();
        }

    }

    public abstract SplashAd getSplashAd();

    @Override
    public int getLayoutId() {
        return R.layout.splash_ad_activity;
    }

    /**
     * By the time this runs, finishRunnable has already finished the activity and called
     * onSplashFinished.
     */
    public void onAdClicked(String adId, String url) {
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    public void onPreInit() {
    }

    public abstract void onSplashFinished();
}
