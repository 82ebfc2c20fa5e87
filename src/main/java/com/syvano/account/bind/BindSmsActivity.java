/*
 * Runs the SMS code step on the verify screen inherited from TGSmsVerifyActivity and sends the
 * number and entered code to AccountPresenter.loginWithSms. The outcome returns through
 * onComplete. On success it posts an EmptyEvent and a level-7 TaggedUser, which the account and
 * phone settings screens listen for, and then closes.
 */
package com.syvano.account.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvano.TGUser;
import com.syvano.account.AccountMvpView;
import com.syvano.login.sms.TGSmsVerifyActivity;

import app.account.AccountMessages;
import app.account.AccountPresenter;
import app.error2.RequestError;
import app.model.TaggedUser;
import app.user.event.EmptyEvent;

import app.core.ui.DisplayUtils;

import de.greenrobot.event.EventBus;

public class BindSmsActivity extends TGSmsVerifyActivity implements AccountMvpView {
    public AccountPresenter presenter = new AccountPresenter();

    public static void start(Context context) {
        BindSmsActivity.start(context, null);
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BindSmsActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        presenter.attachView(this, this);
        verifyButton.setOnClickListener((view) -> {
            DisplayUtils.hideKeyboard(this);
            // phoneNum and codeLayout come from TGSmsVerifyActivity.
            presenter.loginWithSms(phoneNum, codeLayout.getText());
        });
    }

    @Override
    public void onComplete(RequestError error, TGUser user) {
        // An error that handleBindError reports as handled still closes the screen. Only an
        // unhandled error calls onFailed and keeps the screen open for another try.
        if (error != null) {
            if (!AccountMessages.handleBindError(error)) {
                onFailed();
                return;
            }
        } else {

            EventBus.getDefault().post(new EmptyEvent());
            EventBus.getDefault().post(TaggedUser.of(user, 7, ""));
        }
        DisplayUtils.hideKeyboard(this);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
