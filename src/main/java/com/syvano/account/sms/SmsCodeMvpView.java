/*
 * Callbacks through which a presenter reports whether SMS code verification succeeded or failed.
 */
package com.syvano.account.sms;

import app.error2.RequestError;
import app.mvp.view.MvpView;

public interface SmsCodeMvpView extends MvpView {

    void onVerifySuccess();

    void onVerifyFailed(RequestError requestError);
}
