/*
 * Base screen for login flows. It creates a RegisterPresenter, wraps its context in the app's
 * effective language, and shows or hides a lazily created progress dialog for loading callbacks.
 * It subscribes to the event bus once widgets are set up and unsubscribes on destroy. A
 * BooleanHolder event records whether login succeeded and finishes the screen, and finish turns
 * that flag into RESULT_OK or RESULT_CANCELED for the caller.
 */
package com.syvano.verify.signin;

import android.app.ProgressDialog;
import android.content.Context;

import com.syvano.activity.BaseActivity;
import com.syvano.compose.R;
import com.syvano.verify.RegisterView;

import de.greenrobot.event.EventBus;
import login.ui.LoginPresenter;
import app.error2.RequestError;
import e.u.ui.LocaleHelper;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import account.verify.RegisterPresenter;
import app.userconfig.LanguageManager;
import app.model.BooleanHolder;

public class BaseLoginActivity extends BaseActivity<RegisterPresenter> implements RegisterView {
    public ProgressDialog loadingDialog;

    public boolean loginSucceeded = false;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public RegisterPresenter createPresenter() {
        presenter = new RegisterPresenter();
        return presenter;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase, LanguageManager.getInstance().getEffectiveLanguage()));
    }

    @Override
    public void showLoading() {
        if(loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        // The check stops a second show while the dialog is already visible, so repeated
        // showLoading calls are harmless.
        if(!loadingDialog.isShowing()) {
            DialogUtils.showDialog(loadingDialog);
        }
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void onRegisterFailed(RequestError error) {
        // The login presenter's handler gets the error first; the generic register-failed toast
        // appears only when it returns false.
        if(!LoginPresenter.handleLoginResult(R.string.bad_user_name_tips, error)) {
            ToastUtils.showLong(this, R.string.register_failed);
        }
    }

    @Override
    public void finish() {
        setResult(loginSucceeded ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }

    @Override
    public void onRegisterSuccess(boolean success) {
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(BooleanHolder holder) {
        loginSucceeded = holder.enabled;
        finish();
    }

    @Override
    public void setPortraitOrientation() {
        showToast(LanguageManager.getInstance().getEffectiveLanguage());
        super.setPortraitOrientation();
    }
}
