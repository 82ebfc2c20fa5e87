/*
 * Base for plain activities that show the stored UI language, falling back to "en" when none is
 * stored. The language is applied to the base context at attach time, again in onCreate, and after
 * every configuration change. onCreate fixes the setup order subclasses rely on: restore saved
 * state, apply the locale, inflate getLayoutId and color the status bar, then initWidgets.
 */
package com.brivotec.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.InflaterDelegate;

import e.u.ui.LocaleHelper;
import e.u.ui.ActivityHelper;
import app.language2.LanguagePrefs;
import e.u.ui.statusbar.StatusBarUtils;

public abstract class LocalizeActivity extends Activity {

    public final void updateLocale() {
        LocaleHelper.applyLocale(this, getLanguage());
    }

    @Override
    public void attachBaseContext(Context newBase) {
        ContextWrapper wrapper = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                // The audio service is served from the application context
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }

                return super.getSystemService(name);
            }
        };

        // The locale wrapper encloses the audio wrapper, so the attached context carries both.
        Context context = LocaleHelper.wrapContext(wrapper, getLanguage());
        super.attachBaseContext(context);
    }

    public String getLanguage() {
        // TextUtils.isEmpty treats null and "" alike, so either yields "en".
        return TextUtils.isEmpty(LanguagePrefs.getInstance().getUiLanguage()) ? "en" : LanguagePrefs.getInstance().getUiLanguage();
    }

    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor(this, 0xffcccccc);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLocale();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.restoreState(savedInstanceState);
        }
        // Applied before setContentView so the layout inflates with the chosen language.
        updateLocale();
        setContentView(getLayoutId());
        initWidgets();
    }

    public void restoreState(Bundle savedInstanceState) {

    }

    public abstract void initWidgets();


    public abstract int getLayoutId();

    public View createRtlView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;

        // With RTL support on, createRtlView gets the first try; its null default, or RTL support
        // off, leaves inflation to the platform.
        if (InflaterDelegate.getInstance().isSupportRtl()) {
            view = createRtlView(name, context, attrs);
        }

        return view == null ? super.onCreateView(name, context, attrs) : view;
    }

    @Override
    public void onDestroy() {
        ActivityHelper.unregister(this);
        super.onDestroy();
    }



    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView call recolors the status bar, so a subclass overriding setStatusBar
        // changes it for each layout.
        setStatusBar();
    }
}
