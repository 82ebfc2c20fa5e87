package com.cocos.vs.runtime;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.game.LoadingViewFactory;

/**
 * The screen shown while a mini-game's core and package are checked, downloaded and installed:
 * the tip text, the bar, the percent done, and the core version (shown when the core is dynamic).
 */
public class LoadingView extends LinearLayout implements LoadingViewFactory.LoadingIndicator {
    public final TextView tipView;
    public final ProgressBar progressBar;
    public final TextView percentView;
    public final TextView versionView;

    public LoadingView(Activity activity, String coreVersion, String tipText) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tipView = new TextView(activity);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        percentView = new TextView(activity);
        versionView = new TextView(activity);
        versionView.setText(coreVersion);
        versionView.setVisibility(View.GONE);
        addView(tipView);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(percentView);
        addView(versionView);
        setTipText(tipText);
    }

    @Override
    public void setCoreDynamic(boolean isCoreDynamic) {
        versionView.setVisibility(isCoreDynamic ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTipText(String tipText) {
        tipView.setText(tipText);
    }

    /** A total of 0 or less leaves the bar where it is. */
    @Override
    public void updateProgress(long total, long progress) {
        if (total > 0) {
            int percent = (int) Math.max(0, Math.min(100, progress * 100 / total));
            progressBar.setProgress(percent);
            percentView.setText(percent + "%");
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
