/*
 * Base for login screens: on creation it registers with EventBus and logs a page view tagged with
 * the subclass's page name, and it finishes itself when an EmptyEvent arrives. Starting a login
 * through a platform keeps that platform, so activity results are passed on to it, and reports
 * which kind of login was chosen.
 */
package com.brivotec.user.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.user.platform.BaseLoginPlatform;

import app.user.analytics.Analytics;
import app.user.event.EmptyEvent;
import login.core.LoginListener;
import e.u.ui.event.EventTracker;
import de.greenrobot.event.EventBus;

public abstract class AbstractLoginActivity extends BaseAppCompatActivity implements LoginListener {
    public BaseLoginPlatform platform;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach a platform only while loginViaPlatform has kept one; after a null platform
        // is passed they are dropped.
        if (this.platform != null) {
            this.platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Analytics.logEventWithSource("login_page2", getPageName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * SmsVerifyActivity posts this after a complete login, which closes every registered login
     * screen.
     */
    public void onEventMainThread(EmptyEvent event) {
        this.finish();
    }

    public abstract String getPageName();

    public void loginViaPlatform(BaseLoginPlatform loginPlatform) {
        if (loginPlatform != null) {
            // Stored before the login starts so results returned during the flow are forwarded;
            // the activity serves as both context and listener.
            this.platform = loginPlatform;
            loginPlatform.startLogin(this, this);
            loginPlatform.login();
            this.reportLoginPlatform(loginPlatform);
        } else {
            Log.e("", "### loginViaPlatform null !");
            this.platform = null;
        }
    }

    public void reportLoginPlatform(BaseLoginPlatform loginPlatform) {
        // Compared case-insensitively, so "SMS" also counts as a phone login rather than a
        // third-party one.
        if (!loginPlatform.getName().equalsIgnoreCase("sms")) {
            Analytics.logPlatformEvent("login_third_party", loginPlatform.getName());
        } else {
            EventTracker.getInstance().logEvent("login_phone2");
        }
    }
}
