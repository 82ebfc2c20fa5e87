/*
 * Runs the password login screen, with an area-code spinner, a phone field, and a password field
 * whose visibility can be toggled. At setup it registers with EventBus and starts a phone-login
 * platform whose launcher pre-fills the area code and phone number from a bundle. The login button
 * sends the full phone number and the password to the presenter, or the user can switch to SMS
 * login through the "sms" platform. pwdLoginMode decides which platform gets activity results and
 * whether a failure shows a toast. When a login succeeds, an EmptyEvent finishes any registered
 * instance, unless the user still needs to complete the login flow.
 */
package com.syvano.login.pwd;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import com.brivotec.user.domain.User;
import com.syvano.activity.BaseActivity;
import com.syvano.compose.R;

import app.password.setting.PasswordSettingPresenter;
import app.login.sms.SmsLoginPlatform;
import app.user.event.EmptyEvent;
import app.user.event.UserEvent;
import app.userconfig.UserSession;
import app.util2.DialogUtils;
import e.i0.u0.locale.LocaleHelper;
import app.login.route.SmsVerifyRoute;
import e.i0.u0.pwdlogin.PwdLoginPresenter;
import e.u.ui.ActivityUtils;
import e.u.ui.ToastUtils;
import e.u.ui.callback.SimpleTextWatcher;
import de.greenrobot.event.EventBus;
import login.core.LoginCenter;
import login.core.LoginListener;

import java.util.Arrays;
import java.util.List;

public class PwdLoginActivity extends BaseActivity<PwdLoginPresenter>
        implements LoginListener, PwdLoginMvpView {

    public static final int GONE_PAW_TYPE = 129;
    public static final String KEY_PHONE_NUM = "phone_num";
    public static final String KEY_AREA_CODE = "area_code";
    public static final int VISIBLE_PWD_TYPE = 145;

    public SmsLoginPlatform loginPlatform;
    public Spinner areaSpinner;
    public String areaCode;
    public EditText phoneEdit;
    public EditText passwordEdit;
    public ImageView pwdVisibleToggle;
    public List<String> areas;
    public View loginButton;

    /**
     * Set to true by loginWithPassword and to false by switchToSmsLogin. It routes
     * onActivityResult and controls the failure toast.
     */
    public boolean pwdLoginMode = true;
    public SmsLoginPlatform smsPlatform;

    public ProgressDialog progressDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, PwdLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public PwdLoginPresenter createPresenter() {
        return new PwdLoginPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd_login;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        ActivityUtils.attach(this);
        // Paired with the unregister call in onDestroy; the registration lets onEventMainThread
        // receive EmptyEvent posts.
        EventBus.getDefault().register(this);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.sms_login_tv).setOnClickListener(v -> switchToSmsLogin());

        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(v -> loginWithPassword());

        passwordEdit = findViewById(R.id.password_setting_tv);
        passwordEdit.setInputType(GONE_PAW_TYPE);
        PasswordSettingPresenter.stripSpacesOnInput(passwordEdit);

        pwdVisibleToggle = findViewById(R.id.iv_pwd_visible_ctl);
        pwdVisibleToggle.setOnClickListener(v -> togglePasswordVisibility());

        phoneEdit = findViewById(R.id.et_phone_num);
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The login button stays disabled while the phone field is empty, so getFullPhone
                // is normally non-empty by the time a login is sent.
                loginButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });
        setupAreaSpinner();
        // Runs after setupAreaSpinner, because the pre-fill callback looks up areaCode in areas
        // and moves areaSpinner.
        startPhoneLogin();
    }

    /**
     * Drops the first character of the area code and prepends the rest to the trimmed phone. For
     * example, "+91" and "98765" give "9198765". An empty phone gives "". The method depends on
     * areaCode having been set by the spinner or the bundle.
     */
    public final String getFullPhone() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        return areaCode.substring(1) + phone;
    }

    public final void setupAreaSpinner() {
        areaSpinner = findViewById(R.id.spinner_login_select_area);
        areas = Arrays.asList(getResources().getStringArray(R.array.areas));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.layout_spinner_item, areas);
        adapter.setDropDownViewResource(R.layout.country_code_item_layout);
        areaSpinner.setAdapter(adapter);
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                areaCode = adapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // On the first setup areaCode is usually unset, so the index comes from LocaleHelper. A
        // code missing from areas gives -1, which the check below skips, leaving the spinner's
        // default.
        int areaCodePos;
        if (!TextUtils.isEmpty(areaCode)) {
            areaCodePos = areas.indexOf(areaCode);
        } else {
            LocaleHelper localeHelper = LocaleHelper.getInstance();
            areaCodePos = localeHelper.currentCountryIndex();
        }
        if (areaCodePos >= 0) {
            areaSpinner.setSelection(areaCodePos);
        }
    }

    public final void startPhoneLogin() {
        loginPlatform = new SmsLoginPlatform();
        // Instead of opening a screen, the launcher hands its bundle to fillPhoneFromBundle to
        // pre-fill the fields. No login listener is passed to startLogin here.
        loginPlatform.setLoginLauncher((activity, bundle) -> fillPhoneFromBundle(bundle));
        loginPlatform.setVerifyLauncher(SmsVerifyRoute.create());
        loginPlatform.startLogin(this, null);
        loginPlatform.login();
    }

    public final void switchToSmsLogin() {
        pwdLoginMode = false;
        // This instance is passed as the listener, so the SMS flow reports back through
        // onLoginSuccess and onLoginFailed.
        this.smsPlatform = (SmsLoginPlatform) LoginCenter.getInstance().findPlatform("sms");
        smsPlatform.setVerifyLauncher(SmsVerifyRoute.create());
        smsPlatform.startLogin(this, this);
        smsPlatform.login();
    }

    public final void loginWithPassword() {
        pwdLoginMode = true;
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(this, R.string.pls_input_pwd);
        } else {
            // showLoading comes after the presenter call; the dialog is dismissed in
            // onLoginSuccess or onLoginFailed.
            presenter.login(getFullPhone(), password);
            showLoading();
        }
    }

    /**
     * The area code and phone number come as longs. The area code gets a "+" so it matches the
     * spinner's entries; for example, 91 becomes "+91". Even if the bundle has no area code, an
     * existing areaCode is still re-applied to the spinner. The cursor is placed after the
     * inserted phone number.
     */
    public final void fillPhoneFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey(KEY_AREA_CODE)) {
            long areaCodeVal = bundle.getLong(KEY_AREA_CODE);
            areaCode = "+" + areaCodeVal;
        }

        if (!TextUtils.isEmpty(areaCode)) {
            int areaPos = areas.indexOf(areaCode);
            if (areaPos >= 0) {
                areaSpinner.setSelection(areaPos);
            }
        }

        if (bundle.containsKey(KEY_PHONE_NUM)) {
            String phone = String.valueOf(bundle.getLong(KEY_PHONE_NUM));
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phone.length());
        }
    }

    public final void togglePasswordVisibility() {
        if (passwordEdit.getInputType() == GONE_PAW_TYPE) {
            pwdVisibleToggle.setImageResource(R.drawable.icon_pwd_visible);
            passwordEdit.setInputType(VISIBLE_PWD_TYPE);
        } else {
            pwdVisibleToggle.setImageResource(R.drawable.icon_pwd_invisible);
            passwordEdit.setInputType(GONE_PAW_TYPE);
        }

        // Move cursor to the end
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each platform gets at most one result and is then cleared. The password-mode platform
        // takes priority only while pwdLoginMode is true.
        if (loginPlatform != null && pwdLoginMode) {
            loginPlatform.onActivityResult(requestCode, resultCode, data);
            loginPlatform = null;
        } else if (smsPlatform != null) {
            smsPlatform.onActivityResult(requestCode, resultCode, data);
            smsPlatform = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityUtils.detach(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fires on the main thread for every EmptyEvent, including the one that onLoginSuccess posts
     * from this instance.
     */
    public void onEventMainThread(EmptyEvent event) {
        finish();
    }

    @Override
    public void onLoginSuccess(User user) {
        DialogUtils.dismissDialog(progressDialog);

        UserSession.getSession().reloadFromCache();
        EventBus.getDefault().post(new UserEvent(user));
        // An incomplete user starts the login flow again instead of broadcasting EmptyEvent.
        // Either way, this screen finishes.
        if (LoginCenter.getInstance().isUserIncomplete(user)) {
            LoginCenter.getInstance().startLogin(this, null);
        } else {
            EventBus.getDefault().post(new EmptyEvent());
        }
        finish();
    }

    @Override
    public void onLoginFailed(int errorCode) {
        DialogUtils.dismissDialog(progressDialog);

        EventBus.getDefault().post(new UserEvent());
        // Deleted or abnormal users, failures while in SMS mode, and codes 81040 and 81041 get no
        // toast here. Every failure still posts an empty UserEvent.
        boolean userDeleted = errorCode == 81021;
        boolean userAbnormal = errorCode == 81022;
        if (!(userDeleted || userAbnormal) && pwdLoginMode && errorCode != 81041 && errorCode != 81040) {
            ToastUtils.showShort(this, R.string.pwd_login_failed);
        }
    }

    /**
     * The dialog is created lazily once and reused on later logins. Touching outside it does not
     * dismiss it.
     */
    public final void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        DialogUtils.showDialog(progressDialog);
    }
}
