/*
 * Default login screen with an optional skip link, a phone login button and one button for each
 * other platform registered in LoginCenter. Each button hands its platform to loginViaPlatform
 * from the base class. The outcome comes back through onLoginSuccess or onLoginFailed, which close
 * the loading dialog and post a UserEvent on EventBus. The login presenter is attached in
 * initWidgets and detached in onDestroy.
 */
package com.brivotec.user.ui.login;

import android.app.ProgressDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.brivotec.user.R;
import com.brivotec.user.domain.User;
import com.brivotec.user.platform.BaseLoginPlatform;

import app.user.event.UserEvent;
import login.core.LoginCenter;
import login.ui.LoginPresenter;
import app.util2.DialogUtils;
import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

public class DefaultLoginActivity extends AbstractLoginActivity implements LoginView {
    public static final String CAN_SKIP = "skip";
    public ProgressDialog loadingDialog;
    public LoginPresenter loginPresenter = new LoginPresenter();
    public boolean showSkipButton = true;
    public View skipView;

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(this.loadingDialog);
    }

    @Override
    public void initWidgets() {
        // The skip link is shown unless the caller puts false under the skip key; hiding uses
        // INVISIBLE, so the layout keeps its space.
        this.showSkipButton = this.getIntent().getBooleanExtra("skip", true);
        this.skipView = this.findViewById(R.id.login_skip_tv);
        if (this.skipView != null) {
            this.skipView.setVisibility(this.showSkipButton ? View.VISIBLE : View.INVISIBLE);
            this.skipView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    DefaultLoginActivity.this.finish();
                }
            });
        }

        this.loginPresenter.attach(this, this);
        View smsButton = this.findViewById(R.id.login_sms_btn);
        if (smsButton != null) {
            smsButton.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    // The phone platform is looked up by name on each click; if LoginCenter has
                    // none, loginViaPlatform gets null and only logs it.
                    DefaultLoginActivity.this.loginViaPlatform(LoginCenter.getInstance().findPlatform("sms"));
                }
            });
        }

        this.initPlatformButtons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.loginPresenter.detach();
    }

    @Override
    public void onLoginFailed(int errorCode) {
        this.dimissLoading();
        Log.e("", "### onLoginFailed : " + errorCode);
        // On failure the event carries no user, while on success it carries the logged-in user.
        EventBus.getDefault().post(new UserEvent());
    }

    @Override
    public void onLoginSuccess(User user) {
        this.dimissLoading();
        Log.e("", "### onLoginSuccess : " + user);
        EventBus.getDefault().post(new UserEvent(user));
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_core_activity_base_login;
    }

    @Override
    public String getPageName() {
        // The base class sends this empty page name as the source of its page-view event.
        return "";
    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused for every later showLoading call.
        if (this.loadingDialog == null) {
            this.loadingDialog = new ProgressDialog(this);
        }

        DialogUtils.showDialog(this.loadingDialog);
    }

    public View createPlatformButton(ViewGroup parent, final BaseLoginPlatform platform) {
        View view = LayoutInflater.from(this).inflate(R.layout.user_core_platform_button, parent, false);
        Button button = (Button)view.findViewById(R.id.platform_login_btn);
        // The platform's type value is used directly as the button's background drawable resource.
        button.setBackgroundResource(platform.getType());
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View clicked) {
                DefaultLoginActivity.this.loginViaPlatform(platform);
            }
        });
        return view;
    }

    public void initPlatformButtons() {
        ViewGroup platformLayout = (ViewGroup)this.findViewById(R.id.login_platform_layout);
        if (platformLayout != null) {
            List platforms = LoginCenter.getInstance().getPlatforms();
            Iterator iterator = platforms.iterator();

            while(iterator.hasNext()) {
                BaseLoginPlatform platform = (BaseLoginPlatform)iterator.next();
                // The phone platform is skipped here because it has its own fixed button, and null
                // entries are ignored.
                if (platform != null && !"sms".equalsIgnoreCase(platform.getName())) {
                    platformLayout.addView(this.createPlatformButton(platformLayout, platform));
                }
            }
        }

        // When no platform buttons were added, the divider line is hidden; if the container itself
        // is missing, the line stays as it is.
        if (platformLayout != null && platformLayout.getChildCount() == 0) {
            View line = this.findViewById(R.id.view_line);
            if (line != null) {
                line.setVisibility(View.INVISIBLE);
            }
        }

    }
}
