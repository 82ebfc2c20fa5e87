/*
 * Verifies an SMS code for a phone number handed in through the launching Intent and reports the
 * outcome as the activity result. initWidgets attaches the presenter and sends the typed code when
 * the verify button is pressed; the presenter answers through onVerifySuccess or onVerifyFailed.
 */
package com.syvano.account.sms;

import android.app.Activity;
import android.content.Intent;

import com.syvano.login.sms.TGSmsVerifyActivity;

import app.error2.RequestError;
import app.core.ui.DisplayUtils;
import app.user.event.EmptyEvent;
import app.sms.verify.SmsCodePresenter;
import de.greenrobot.event.EventBus;

public class SmsCodeVerifyActivity extends TGSmsVerifyActivity implements SmsCodeMvpView {

    /**
     * Result code returned on failure; it differs from RESULT_OK, so the caller's onActivityResult
     * can tell the two cases apart.
     */
    public static final int FAILED_RESPONSE_CODE = -2300;

    public SmsCodePresenter presenter = new SmsCodePresenter();

    /**
     * The "phone_num" extra key must match the one read back in initWidgets.
     */
    public static void startForResult(Activity activity, int requestCode, String phoneNum) {
        Intent intent = new Intent(activity, SmsCodeVerifyActivity.class);
        intent.putExtra("phone_num", phoneNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        presenter.attach(this, this);
        final String phoneNum = getIntent().getStringExtra("phone_num");

        verifyButton.setOnClickListener((view) -> {
            DisplayUtils.hideKeyboard(this);
            presenter.verifySmsCode(phoneNum, codeLayout.getText());
        });
        sendNumTipsView.setText(String.format(getString(com.syvano.compose.R.string.send_otp_tips), "+" + phoneNum));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onVerifySuccess() {
        setResult(RESULT_OK);
        EventBus.getDefault().post(new EmptyEvent());
        DisplayUtils.hideKeyboard(this);
        finish();
    }

    @Override
    public void onVerifyFailed(RequestError requestError) {
        // The screen stays open after a failure so the user can retry; the failure code stands
        // unless a later success replaces it with RESULT_OK.
        onFailed();
        setResult(FAILED_RESPONSE_CODE);
    }
}
