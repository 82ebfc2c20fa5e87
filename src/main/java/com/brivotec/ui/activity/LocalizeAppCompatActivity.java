/*
 * AppCompat twin of LocalizeActivity. It applies the stored UI language, falling back to "en", at
 * attach time, in onCreate and after each configuration change. onCreate runs the same order:
 * restoreState, locale, layout with status bar color, then initWidgets. It also swaps in an
 * AppCompatDelegate from InflaterDelegate when one is available.
 */
package com.brivotec.ui.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.InflaterDelegate;

import e.u.ui.LocaleHelper;
import e.u.ui.ActivityHelper;
import app.language2.LanguagePrefs;
import e.u.ui.statusbar.StatusBarUtils;

public abstract class LocalizeAppCompatActivity extends AppCompatActivity {

    public final void updateLocale() {
        LocaleHelper.applyLocale(this, getLanguage());
    }

    public AppCompatDelegate appCompatDelegate;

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
        return TextUtils.isEmpty(LanguagePrefs.getInstance().getUiLanguage()) ? "en" : LanguagePrefs.getInstance().getUiLanguage();
    }

    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor(this, 0xffcccccc);
    }


    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {

        // Creation is retried on every call while InflaterDelegate returns null, and the
        // superclass delegate is used until then; once a delegate is set, it is reused from then
        // on.
        if (appCompatDelegate == null) {
            appCompatDelegate = InflaterDelegate.getInstance().create(this, this);
        }
        return appCompatDelegate == null ? super.getDelegate() : appCompatDelegate;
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
        // Applied before setContentView so the layout inflates in the chosen language.
        updateLocale();
        setContentView(getLayoutId());
        initWidgets();
    }

    public void restoreState(Bundle savedInstanceState) {

    }

    public abstract void initWidgets();


    public abstract int getLayoutId();


    @Override
    public void onDestroy() {
        ActivityHelper.unregister(this);
        super.onDestroy();
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The status bar is recolored after every setContentView, so an overriding setStatusBar
        // applies to each layout set.
        setStatusBar();
    }


}
