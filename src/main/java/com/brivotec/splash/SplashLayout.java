/*
 * Custom layout that shows a splash ad image and a skip label, and ends the splash through one
 * main-thread handler. showSplashAd asks SplashAdBinder to load the ad. It then posts the finish
 * runnable after the duration the binder returns. When the binder reports the ad loaded,
 * SplashCountdownListener makes the skip label visible and binds it to the same runnable and
 * handler. A click on the ad clears that handler, runs the finish and then the caller's listener.
 * cancelCallbacks, also called on detach, clears everything posted on the handler.
 */
package com.brivotec.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.splash.SplashAdBinder;
import ui.delayclick.DelayedClickBinder;
import ui.delayclick.DelayedClickBinderImpl;
import app.splash.listener.SplashClickListener;
import app.splash.listener.SplashLoadListener;
import app.splash.model.SplashAd;
import e.u.ui.callback.WeakHolder;

import java.lang.ref.WeakReference;

public class SplashLayout extends RelativeLayout {
    public ImageView adImageView;
    public SplashAdBinder splashLoader;
    public TextView skipTextView;
    public DelayedClickBinder countdownTimer;
    public Handler handler;

    public SplashLayout(Context context) {
        this(context, (AttributeSet)null);
    }

    public SplashLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.splashLoader = new SplashAdBinder();
        this.countdownTimer = new DelayedClickBinderImpl();
        // The main looper makes the posted finish run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.initViews(context);
    }

    public void initViews(Context context) {
        // Inflating with attachToRoot true places the merge layout's children directly in this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.splash_imageview_merge_layout, this, true);
        this.adImageView = (ImageView)this.findViewById(R.id.splash_ad_iv);
        this.skipTextView = (TextView)this.findViewById(R.id.splash_skip_tv);
    }

    public void cancelCallbacks() {
        // A null token removes every callback and message on this handler, including the delayed
        // finish.
        this.handler.removeCallbacksAndMessages((Object)null);
    }

    public void startCountdown(Runnable runnable, int seconds) {
        this.skipTextView.setVisibility(View.VISIBLE);
        // Passes the same handler that cancelCallbacks clears, together with the finish runnable
        // and the seconds count.
        this.countdownTimer.setDelayedClick(this.skipTextView, this.handler, runnable, seconds);
    }

    public void showSplashAd(SplashAd splashAd, Runnable runable, SplashClickListener clickListener) {
        SplashClickListener delegateClickListener = (view, adId, url) -> {
            // Pending callbacks are cleared first, so the delayed finish does not run a second
            // time after this click.
            this.handler.removeCallbacksAndMessages((Object)null);
            runable.run();
            if (clickListener != null) {
                clickListener.onClick(view, adId, url);
            }

        };
        SplashLayout.SplashCountdownListener countdownListener = new SplashLayout.SplashCountdownListener(this, runable);
        // The returned duration is passed to postDelayed, which counts in milliseconds.
        long duration = this.splashLoader.loadSplashAd(this.adImageView, splashAd, countdownListener, delegateClickListener);
        // Finish automatically once the ad has been shown for its duration
        this.handler.postDelayed(runable, duration);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching from the window also drops any pending finish.
        this.cancelCallbacks();
    }

    /**
     * Holds the layout through WeakHolder and the runnable through a WeakReference, so a binder
     * that keeps this listener does not keep either alive.
     */
    public static class SplashCountdownListener extends WeakHolder<SplashLayout> implements SplashLoadListener {
        public final WeakReference<Runnable> runnableRef;

        public SplashCountdownListener(SplashLayout splashLayout, Runnable runable) {
            super(splashLayout);
            this.runnableRef = new WeakReference<>(runable);
        }

        @Override
        public void onLoaded(int adTime) {
            // If the layout is gone this does nothing; otherwise adTime is used as the countdown
            // in seconds.
            if (this.isAlive()) {
                this.get().startCountdown(this.runnableRef.get(), adTime);
            }

        }
    }
}
