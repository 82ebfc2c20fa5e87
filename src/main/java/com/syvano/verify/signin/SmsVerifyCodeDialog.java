/*
 * Shows a dialog that takes an SMS code for one phone number, submits it through RegisterPresenter
 * and reports the outcome to a VerifyCallback. SmsVerifyPresenter resends codes, while a Handler
 * task counts down once a second and shows the resend link at zero. Both presenters answer through
 * the view callbacks, where resendPending decides whether a failure belongs to a resend or to the
 * code check. The constructor registers on EventBus, and dismiss undoes that, stops the countdown
 * and detaches both presenters.
 */
package com.syvano.verify.signin;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvano.TGUser;
import com.syvano.compose.R;
import com.syvano.verify.RegisterView;
import com.syvano.verify.SmsVerifyView;

import app.model.NameHolder;
import account.verify.RegisterPresenter;
import account.verify.SmsVerifyPresenter;
import app.verify.login.VerifyCallback;
import app.error2.RequestError;
import e.u.ui.ToastUtils;
import e.u.ui.callback.SimpleTextWatcher;
import app.analytics2.AnalyticsEvents;

import de.greenrobot.event.EventBus;

public class SmsVerifyCodeDialog extends Dialog implements SmsVerifyView, RegisterView {
    public EditText codeEdit;
    public TextView titleView;
    public TextView resendView;
    public TextView yesButton;
    public String verifyPosition = "";

    /**
     * Seconds left before the resend link appears. countdownTask decrements it on each tick, and
     * the resend click resets it to 60.
     */
    public int countdown = 60;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from a resend click until onSentSmsCode or onFailed clears it.
     */
    public boolean resendPending = false;

    public SmsVerifyPresenter smsSender;
    public RegisterPresenter verifier;

    public String phoneNumber = "";

    public VerifyCallback listener;

    public SmsVerifyCodeDialog(@NonNull Context context, String phoneNumber) {
        super(context, R.style.compat_share_dialog_style);
        setContentView(R.layout.sms_verify_code_dialog);

        EventBus.getDefault().register(this);

        this.phoneNumber = phoneNumber;
        codeEdit = findViewById(R.id.code_edit);
        titleView = findViewById(R.id.title_tv);
        resendView = findViewById(R.id.tv_resend);
        yesButton = findViewById(R.id.yes_btn);
        yesButton.setEnabled(false);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block a second submit while the request runs. The text watcher or a
                // failed resend enables it again.
                v.setEnabled(false);
                AnalyticsEvents.logLoginDialogSubmitOtp(verifyPosition);
                verifier.register(new TGUser("sms", SmsVerifyCodeDialog.this.phoneNumber),
                        codeEdit.getText().toString().trim());
            }
        });

        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendPending = true;
                resendView.setEnabled(false);
                countdown = 60;
                smsSender.sendSmsCode(phoneNumber);
                ToastUtils.showLong(getContext(), R.string.sms_code_sent);
            }
        });

        // Each presenter calls back into this dialog until dismiss detaches it.
        smsSender = new SmsVerifyPresenter();
        smsSender.attach(getContext(), this);

        verifier = new RegisterPresenter();
        verifier.attach(getContext(), this);

        // 短信验证码输入框输入监控
        codeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                yesButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The first tick runs one second after the dialog is shown.
        handler.postDelayed(countdownTask, 1000);
        AnalyticsEvents.logLoginDialogBeginOtp(verifyPosition);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacks(countdownTask);
        smsSender.detach();
        verifier.detach();
        EventBus.getDefault().unregister(this);
    }

    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The decrement happens after the test. With countdown at 60 the test passes,
            // countdown becomes 59 and the title reads 0:59. At 1 the title shows 0:00. On the
            // next tick the test fails at 0, leaving -1, and the task shows the timeout text and
            // resend link without rescheduling itself.
            if (countdown-- > 0) {
                handler.postDelayed(this, 1000);
                titleView.setText("0:" + formatCountdown());
                resendView.setVisibility(View.INVISIBLE);
            } else {
                titleView.setText(R.string.time_out);
                resendView.setEnabled(true);
                resendView.setText(R.string.resend);
                resendView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Pads to two digits, so 5 gives "05" and 42 gives "42".
     */
    public final String formatCountdown() {
        if (countdown >= 10) {
            return String.valueOf(countdown);
        } else {
            return "0" + countdown;
        }
    }

    /**
     * EventBus calls this on the main thread for a posted NameHolder. Non-empty text is placed in
     * the field with the cursor at its end and submitted straight away.
     */
    public void onEventMainThread(NameHolder holder) {
        if (holder != null && !TextUtils.isEmpty(holder.text)) {
            codeEdit.setText(holder.text);
            codeEdit.setSelection(holder.text.length());
            verifier.register(new TGUser("sms", SmsVerifyCodeDialog.this.phoneNumber),
                    codeEdit.getText().toString().trim());
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void dimissLoading() {

    }

    @Override
    public void onFailed() {
        // While a resend is pending, the failure is taken as the resend's and both buttons are
        // re-enabled. Otherwise the listener hears of it and the dialog closes.
        if (resendPending) {
            resendPending = false;
            yesButton.setEnabled(true);
            resendView.setEnabled(true);
        } else {
            if (listener != null) listener.onFailed();
            dismiss();
        }
    }

    @Override
    public void onVerified() {
        AnalyticsEvents.logLoginDialogLoginSuccess(verifyPosition);
        if (listener != null) {
            listener.onVerified();
        }
        dismiss();
    }

    @Override
    public void onSentSmsCode() {
        if (resendPending) {
            resendPending = false;
            // Restarts the countdown at once from the 60 that the resend click set.
            handler.post(countdownTask);
        }
    }

    @Override
    public void onRegisterSuccess(boolean isNew) {
        onVerified();
    }

    @Override
    public void onRegisterFailed(RequestError error) {
        onFailed();
    }

    public SmsVerifyCodeDialog setOnVerifyListener(VerifyCallback listener) {
        this.listener = listener;
        return this;
    }

    public SmsVerifyCodeDialog setVerifyPosition(String verifyPosition) {
        this.verifyPosition = verifyPosition;
        return this;
    }
}
