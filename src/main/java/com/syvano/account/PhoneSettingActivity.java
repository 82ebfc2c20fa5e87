/*
 * Shows the user's phone number and offers two actions, setting a password and changing the phone
 * number, each behind an SMS code check. Each button starts SmsCodeVerifyActivity for a result
 * under its own request code, 100 or 200. onActivityResult then opens PasswordSettingActivity or
 * runs SmsBindAction, which has BindSmsActivity registered as its verify launcher. When a level-7
 * TaggedUser arrives on the EventBus, a success toast is shown and the number is read again from
 * the session.
 */
package com.syvano.account;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.syvano.account.bind.BindSmsActivity;
import com.syvano.account.password.PasswordSettingActivity;
import com.syvano.account.sms.SmsCodeVerifyActivity;
import com.syvano.activity.BaseActivity;
import com.syvano.compose.R;

import app.login.sms.SmsLoginPlatform;
import app.model.TaggedUser;
import app.userconfig.UserSession;

import e.u.ui.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * Title: PhoneSettingActivity
 */
public class PhoneSettingActivity extends BaseActivity {
    /**
     * Cached copy of the session phone number that is passed to the verify screen.
     * refreshPhoneNumber keeps it in step with the label.
     */
    public String phoneNumber;

    public TextView phoneAccountText;

    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_setting;
    }

    public final void refreshPhoneNumber() {
        String phone = UserSession.getInstance().getUser().getThirdPartyAccountInfo().phoneNumber;
        this.phoneNumber = phone;
        phoneAccountText.setText(phone);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        EventBus.getDefault().register(this);

        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        this.phoneAccountText = findViewById(R.id.phone_account_tv);
        refreshPhoneNumber();

        findViewById(R.id.setting_password_container).setOnClickListener((view)->{
            SmsCodeVerifyActivity.startForResult(this, 100, phoneNumber);
        });
        findViewById(R.id.change_phone_num_container).setOnClickListener((view)->{
            SmsCodeVerifyActivity.startForResult(this, 200, phoneNumber);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed verification stops here, so neither follow-up action runs.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 100) {
            PasswordSettingActivity.start(this);
        } else if (requestCode == 200) {
            // startLogin is given null as its second argument, then login() goes straight to
            // launchLogin.
            SmsBindAction action = new SmsBindAction();
            action.startLogin(this, null);
            action.login();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(TaggedUser taggedUser) {
        if (taggedUser.level == 7) {
            ToastUtils.showShort(this, R.string.update_phone_account_success);
            refreshPhoneNumber();
        }
    }

    public static class SmsBindAction extends SmsLoginPlatform {

        public SmsBindAction() {
            // Registers BindSmsActivity::start as this platform's verify launcher.
            super("sms", 0);
            setVerifyLauncher(BindSmsActivity::start);
        }

        @Override
        public void login() {
            launchLogin();
        }
    }
}
