/*
 * Verifies the SMS code on top of the base SmsVerifyActivity: it shows the target number with a
 * plus sign, ignores four specific failure codes, refreshes the cached session before the base
 * success handling, and auto-fills codes from matching incoming SMS bodies.
 */
package com.syvano.login.sms;

import android.text.TextUtils;

import com.brivotec.user.domain.User;
import com.brivotec.user.ui.login.activity.SmsVerifyActivity;
import com.brivotec.user.ui.login.sms.SmsReceiver;
import com.syvano.compose.R;

import e.u.ui.ActivityUtils;
import app.userconfig.UserSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证码页
 */
public class TGSmsVerifyActivity extends SmsVerifyActivity {

    @Override public void initWidgets() {
        super.initWidgets();
        ActivityUtils.register(this);
        // The number is shown in the tip string with a "+" prefix, while the separate number view
        // is cleared.
        sendNumTipsView.setText(String.format(getString(R.string.send_otp_tips), "+" + phoneNum));
        sendNumView.setText("");
    }

    @Override public void onDestroy() {
        super.onDestroy();
        ActivityUtils.unregister(this);
    }

    @Override public void onLoginFailed(int code) {
        // 忽略这些错误码
        if (code == 81022 || code == 81021 || code == 81040 || code == 81041) {
            return;
        }
        super.onLoginFailed(code);

    }

    @Override public void onLoginSuccess(User user) {
        // The session is reloaded before super so that the base success handling sees the
        // refreshed session.
        UserSession.getInstance().reloadFromCache();
        super.onLoginSuccess(user);
    }

    @Override public SmsReceiver.OnSmsReceivedListener createSmsReceiverListener() {
        return body -> {
            // Only non-empty bodies containing the literal "YoYo" are read; all other messages are
            // ignored.
            if (!TextUtils.isEmpty(body) && body.contains("YoYo")) {
                String code = extractDigits(body);
                if (!TextUtils.isEmpty(code)) {
                    fillVerifyCode(code);
                }
            }
        };
    }

    public final String extractDigits(String extractCode) {
        final Pattern pattern = Pattern.compile("\\d+");
        final Matcher matcher = pattern.matcher(extractCode);
        // Only the first run of digits is returned, e.g. "code 4821, valid 5 min" gives "4821"; a
        // body with no digits gives null and nothing is filled.
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }
}
