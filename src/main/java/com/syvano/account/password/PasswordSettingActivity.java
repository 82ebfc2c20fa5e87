/*
 * Lets the user type a new password twice, checks it locally and hands it to
 * PasswordSettingPresenter. The outcome comes back through passwordSettingSuccess or
 * passwordSettingFailed. Both fields start masked, and one toggle switches them together between
 * masked and visible.
 */
package com.syvano.account.password;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvano.activity.BaseActivity;
import com.syvano.compose.R;

import app.error2.RequestError;
import app.password.setting.PasswordSettingPresenter;

import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;

/**
 * Title: PasswordSettingActivity
 */
public class PasswordSettingActivity extends BaseActivity<PasswordSettingPresenter> implements PasswordSettingMvpView {

    public EditText passwordInput;
    public EditText repeatPasswordInput;

    public ImageView visibilityToggle;

    // text password (masked)
    public static final int VARIATION_TYPE = 129;
    // text visible password
    public static final int VISIBLE_TYPE = 145;
    /**
     * Minimum length, checked on both fields in submitPassword.
     */
    public static final int MIN_PWD_LENGTH = 6;

    public static void start(Context context) {
        Intent intent = new Intent(context, PasswordSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public PasswordSettingPresenter createPresenter() {
        return new PasswordSettingPresenter();
    }

    /**
     * The checks run in order and stop at the first failure: an empty first field, then either
     * field shorter than MIN_PWD_LENGTH, then a mismatch. For example, "abc12" typed twice fails
     * on length (5 < 6), and an empty first field is rejected before the repeat field is looked
     * at.
     */
    public final void submitPassword() {
        String password = passwordInput.getText().toString();
        String repeatPassword = repeatPasswordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(this, R.string.setting_password);
            return;
        }

        if (password.length() < MIN_PWD_LENGTH || repeatPassword.length() < MIN_PWD_LENGTH) {
            ToastUtils.showShort(this, R.string.pwd_too_short);
            return;
        }

        if (!password.equals(repeatPassword)) {
            ToastUtils.showShort(this, R.string.two_pwd_Inconsistent);
            return;
        }
        presenter.submitPassword(password);
    }

    public final void togglePasswordVisibility() {
        int type = VARIATION_TYPE;
        // The current state is read only from the first field, and both fields are then given the
        // same type, so they always switch together.
        if (passwordInput.getInputType() == VARIATION_TYPE) {
            visibilityToggle.setImageResource(R.drawable.icon_pwd_visible);
            type = VISIBLE_TYPE;
        } else {
            visibilityToggle.setImageResource(R.drawable.icon_pwd_invisible);
        }
        passwordInput.setInputType(type);
        repeatPasswordInput.setInputType(type);
        // Puts the cursor back at the end of each field after its input type changes.
        passwordInput.setSelection(passwordInput.getText().length());
        repeatPasswordInput.setSelection(repeatPasswordInput.getText().length());
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        findViewById(R.id.submit_password_tv).setOnClickListener(view -> submitPassword());
        passwordInput = findViewById(R.id.password_setting_tv);
        repeatPasswordInput = findViewById(R.id.password_repeat_tv);

        // Both fields get the presenter's stripSpacesOnInput helper before their input type is
        // set.
        PasswordSettingPresenter.stripSpacesOnInput(passwordInput);
        PasswordSettingPresenter.stripSpacesOnInput(repeatPasswordInput);

        passwordInput.setInputType(VARIATION_TYPE);
        repeatPasswordInput.setInputType(VARIATION_TYPE);
        visibilityToggle = findViewById(R.id.iv_pwd_visible_ctl);
        visibilityToggle.setOnClickListener(view -> togglePasswordVisibility());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_setting;
    }

    @Override
    public void passwordSettingFailed(RequestError error) {
        // The error's details are not shown; every failure gives the same toast.
        ToastUtils.showShort(this, R.string.pwd_setting_failed);
    }

    @Override
    public void passwordSettingSuccess() {
        ToastUtils.showShort(this, R.string.pwd_setting_successfully);
        DisplayUtils.hideKeyboard(this);
        finish();
    }
}
