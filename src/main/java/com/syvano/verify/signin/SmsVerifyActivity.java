/*
 * Second login step: it takes the full phone number from the extras, lets the user type a
 * six-character code, and submits it through the inherited presenter's register call as an "sms"
 * TGUser. A one-second countdown on the main handler shows the remaining time and swaps in a
 * resend button at zero; a successful resend restarts it. Registration success either opens
 * CompleteUserActivity or posts BooleanHolder(true) and finishes. Failure marks the code field and
 * disables next. onEventMainThread can fill the code from a NameHolder event.
 */
package com.syvano.verify.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvano.TGUser;
import com.syvano.compose.R;
import com.syvano.verify.SmsVerifyView;
import com.syvano.widgets.verify.VerificationCodeEditText;

import app.analytics2.LoginEventTracker;
import account.verify.RegisterPresenter;
import account.verify.SmsVerifyPresenter;
import app.model.NameHolder;
import app.model.BooleanHolder;
import app.userconfig.UserSession;
import app.error2.RequestError;

import de.greenrobot.event.EventBus;

public class SmsVerifyActivity extends BaseLoginActivity implements SmsVerifyView {
    public static final String KEY_PHONE_NUM = "phone_num";
    public SmsVerifyPresenter smsPresenter = new SmsVerifyPresenter();
    public TextView sendNumTips;
    public Button resendButton;
    public Button nextButton;
    public Handler handler = new Handler(Looper.getMainLooper());
    public TextView countDownText;
    public View errorView;
    public VerificationCodeEditText codeEdit;
    public String phoneNum = "";
    /**
     * Seconds left before resend is offered; reset to 60 each time a code is sent.
     */
    public int countDown = 60;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, SmsVerifyActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_verify_older;
    }

    public final void initCodeEdit() {
        codeEdit = findViewById(R.id.code_edit_text);
        codeEdit.setOnVerificationCodeChangedListener(new VerificationCodeEditText.OnVerificationCodeChangedListener() {
            @Override
            public void onInputCompleted(CharSequence text) {
                // Completing the input submits it exactly as a tap on next would.
                nextButton.performClick();
            }

            @Override
            public void onCodeChanged(CharSequence s, int start, int before, int count) {
                errorView.setVisibility(View.INVISIBLE);
                // Any edit hides the error view, and next is enabled only at exactly six
                // characters.
                nextButton.setEnabled(s.length() == 6);
            }
        });
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // The number comes without "+"; the "+" is added only for the tips text.
        phoneNum = getIntent().getStringExtra(KEY_PHONE_NUM);
        smsPresenter.attach(this, this);

        initCodeEdit();
        errorView = findViewById(R.id.tv_opt_error);
        resendButton = findViewById(R.id.btn_resend);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventTracker.resendMessage();
                smsPresenter.sendSmsCode(phoneNum);
            }
        });
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventTracker.submitOtp();
                presenter.register(new TGUser("sms", phoneNum), codeEdit.getText().toString().trim());
            }
        });

        countDownText = findViewById(R.id.tv_count_down);
        countDownText.setText(String.format(getString(R.string.not_received_yet_n_send_again_after_60s),
                String.format("%02d", countDown)));

        sendNumTips = findViewById(R.id.tv_send_num_tips);
        sendNumTips.setText(String.format(getString(R.string.send_otp_tips), "+" + phoneNum));


        // The first countdown tick runs one second after setup.
        handler.postDelayed(countDownTask, 1000);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            // Post-decrement compares the old value: at 1 the check passes, countDown becomes 0,
            // "00" is shown and one more tick is posted. At that tick the check fails, countDown
            // becomes -1, and resend appears with no repost.
            if (countDown-- > 0) {
                handler.postDelayed(this, 1000);
                countDownText.setText(String.format(getString(R.string.not_received_yet_n_send_again_after_60s),
                        String.format("%02d", countDown)));
                countDownText.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.GONE);
            } else {
                countDownText.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        smsPresenter.detach();
        // Removes pending countdown ticks so they stop updating views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    public void onEventMainThread(NameHolder nameHolder) {
        // A null event or empty text is ignored; otherwise the code is filled in and the cursor
        // moves to its end.
        if (nameHolder != null && !TextUtils.isEmpty(nameHolder.text)) {
            codeEdit.setText(nameHolder.text);
            codeEdit.setSelection(nameHolder.text.length());
        }
    }

    @Override
    public void onVerified() {

    }

    @Override
    public void onSentSmsCode() {
        countDown = 60;
        resendButton.setVisibility(View.GONE);
        countDownText.setVisibility(View.VISIBLE);
        countDownText.setText(String.format(getString(R.string.not_received_yet_n_send_again_after_60s),
                String.format("%02d", countDown)));
        // Removing before reposting keeps a single countdown chain; without it, a resend
        // mid-countdown would make it tick twice per second.
        handler.removeCallbacks(countDownTask);
        handler.postDelayed(countDownTask, 1000);
        LoginEventTracker.receiveOtp(true);
    }

    @Override
    public void onFailed() {
        LoginEventTracker.receiveOtp(false);
    }


    @Override
    public void onRegisterFailed(RequestError error) {
        // The field is marked with status 1 and next stays disabled until an edit brings the code
        // back to six characters.
        codeEdit.setCodeStatus(1);
        errorView.setVisibility(View.VISIBLE);
        nextButton.setEnabled(false);
        LoginEventTracker.loginPhoneFail(-1);
    }

    @Override
    public void onRegisterSuccess(boolean newUser) {
        TGUser user = UserSession.getInstance().getCurrentUser();
        // Users who still need profile details go to CompleteUserActivity; everyone else posts
        // BooleanHolder(true) and leaves this screen. Success is tracked in both cases.
        if (CompleteUserActivity.shouldCompleteUserInfo()) {
            CompleteUserActivity.start(this, true, "login");
        } else {
            EventBus.getDefault().post(new BooleanHolder(true));
            finish();
        }
        LoginEventTracker.loginPhoneSuccess();
    }
}
