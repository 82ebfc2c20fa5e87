/*
 * A dialog that collects a country code and phone number, asks SmsVerifyPresenter to send an SMS
 * code, then hands over to an SmsVerifyCodeDialog for entering the code. The spinner index and
 * typed number are stored in PhoneInfoStore, so a new dialog restores them. Once the code is sent,
 * this dialog dismisses itself, which detaches the presenter, and opens the code dialog 50 ms
 * later. If that code dialog fails, this one reshows with position "failed_return" and reattaches
 * the presenter. Results go to the VerifyCallback set through setOnVerifyListener.
 */
package com.syvano.verify.signin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import com.syvano.TGUser;
import com.syvano.compose.R;
import com.syvano.verify.SmsVerifyView;

import account.verify.PhoneInfoStore;
import account.verify.SmsVerifyPresenter;
import account.verify.UserNameDialog;
import app.verify.login.VerifyCallback;
import app.userconfig.UserSession;
import app.analytics2.AnalyticsEvents;
import e.u.ui.ActivityUtils;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;

public class ObtainVerifyCodeDialog extends Dialog implements SmsVerifyView {
    /**
     * Attached in the constructor and detached on every dismiss, so it must be reattached before
     * the dialog is reused.
     */
    public SmsVerifyPresenter smsPresenter;
    public VerifyCallback verifyListener;
    public EditText phoneEdit;
    public Spinner areaSpinner;
    /**
     * Holds the selected spinner entry; buildFullPhone drops its first character, so it must not
     * be empty when a send happens.
     */
    public String countryCode = "";
    public String verifyPosition = "";
    public ProgressDialog loadingDialog;
    /**
     * Caches the assembled number; while it is non-empty, buildFullPhone returns it without
     * rereading the inputs.
     */
    public String phoneNumber = "";
    public Handler handler = new Handler(Looper.getMainLooper());

    public ObtainVerifyCodeDialog(@NonNull Context context) {
        super(context, R.style.compat_share_dialog_style);
        setContentView(R.layout.sms_verify_dialog);
        areaSpinner = findViewById(R.id.language_spinner);
        phoneEdit = findViewById(R.id.phone_edit);
        fillSavedPhone();
        String[] areaArray = getContext().getResources().getStringArray(R.array.areas);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, areaArray);
        adapter.setDropDownViewResource(R.layout.country_code_item_layout);
        areaSpinner.setAdapter(adapter);
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                countryCode = adapter.getItem(position);
                PhoneInfoStore.getInstance().setNumAreaIndex(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Restores the last saved index; countryCode stays empty until onItemSelected fires.
        areaSpinner.setSelection(PhoneInfoStore.getInstance().getNumAreaIndex());

        // 取消
        findViewById(R.id.no_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyListener != null) {
                    verifyListener.onFailed();
                }
                dismiss();
            }
        });

        // 确定, 发送短信
        findViewById(R.id.yes_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the cache makes buildFullPhone reread the field and spinner, so edits
                // made since the last send are used.
                phoneNumber = "";
                commitPhone(buildFullPhone());
            }
        });
        smsPresenter = new SmsVerifyPresenter();
        smsPresenter.attach(getContext(), this);
    }

    public void commitPhone(String fullPhoneNum) {
        phoneNumber = fullPhoneNum;
        smsPresenter.sendSmsCode(phoneNumber);
    }

    @Override
    public void onSentSmsCode() {
        ToastUtils.showLong(getContext(), R.string.sms_code_sent);
        // dismiss also detaches the presenter; the code dialog opens 50 ms later on the main
        // looper, after this dialog is gone.
        dismiss();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showVerifyDialog();
            }
        }, 50);
    }

    @Override
    public void showLoading() {
        // One ProgressDialog is created lazily and reused for later loads.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getContext());
        }
        DialogUtils.showDialog(loadingDialog);
    }


    @Override
    public void dimissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Every dismissal detaches the presenter, including cancel and the dismiss after a sent
        // code, which is why the failure path reattaches it.
        super.dismiss();
        smsPresenter.detach();
    }

    @Override
    public void onFailed() {
        if (verifyListener != null) {
            verifyListener.onFailed();
        }
    }


    @Override
    public void onVerified() {

    }

    public final String buildFullPhone() {
        // Example: with countryCode "+44" and input " 7700 ", the code is "44" and the phone
        // "7700"; both are saved, and "447700" is returned.
        if (!TextUtils.isEmpty(phoneNumber)) {
            return phoneNumber;
        }
        String phone = phoneEdit.getText().toString().trim();
        String code = countryCode.substring(1, countryCode.length());
        PhoneInfoStore.getInstance().setNumArea(code);
        PhoneInfoStore.getInstance().setPhoneNum(phone);
        return code + phone;
    }

    public final void fillSavedPhone() {
        String phone = PhoneInfoStore.getInstance().getPhoneNum();
        phoneEdit.setText(phone);
        phoneEdit.setSelection(phone.length());
    }

    public final void showVerifyDialog() {
        // buildFullPhone here returns the number cached by commitPhone, so the code dialog gets
        // the number that was actually sent.
        final SmsVerifyCodeDialog dialog = new SmsVerifyCodeDialog(getContext(), buildFullPhone())
                .setOnVerifyListener(new VerifyCallback() {
                    @Override
                    public void onVerified() {
                        if (verifyListener != null) {
                            verifyListener.onVerified();
                        }
                        Activity activity = ActivityUtils.getActivity(getContext());
                        // The user-name prompt needs a live Activity and appears only when the
                        // session user still has defaultUserName set.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        TGUser user = UserSession.getInstance().getCurrentUser();
                        if (user.defaultUserName) {
                            new UserNameDialog(activity).show();
                        }
                    }

                    @Override
                    public void onFailed() {
                        if (verifyListener != null) {
                            verifyListener.onFailed();
                        }
                        // 取消验证后返回到登陆界面
                        verifyPosition = "failed_return";
                        // Reopening goes through the overridden show, so the analytics log records
                        // "failed_return".
                        show();
                        if (!smsPresenter.isAttached()) {
                            smsPresenter.attach(getContext(), ObtainVerifyCodeDialog.this);
                        }
                    }
                });
        dialog.setVerifyPosition(verifyPosition);
        dialog.setCanceledOnTouchOutside(false);
        DialogUtils.showDialog(dialog);
    }

    public ObtainVerifyCodeDialog setOnVerifyListener(VerifyCallback verifyListener) {
        this.verifyListener = verifyListener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Logged on every show, including the reshow after a failed verification.
        AnalyticsEvents.logShowLoginDialog(verifyPosition);
    }

    public ObtainVerifyCodeDialog setVerifyPosition(String verifyPosition) {
        this.verifyPosition = verifyPosition;
        return this;
    }
}
