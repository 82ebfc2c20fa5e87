/*
 * Checks an SMS code for an account through BindAccountApi and tells the view whether it passed.
 */
package app.sms.verify;

import com.simple.mvp.SafePresenter;
import com.syvano.account.sms.SmsCodeMvpView;

import app.error2.RequestError;
import app.query.BooleanQuery;
import app.net.service.BindAccountApi;

public class SmsCodePresenter extends SafePresenter<SmsCodeMvpView> {
    public BindAccountApi bindAccountApi = new BindAccountApi();

    public void verifySmsCode(String account, String smsCode) {
        bindAccountApi.verifySmsCode2(account, smsCode, new BooleanQuery() {
            @Override
            public void onComplete(RequestError error, Boolean response) {
                // A null or false answer counts as failure, and the error passed on may be null.
                if (response == null || !response) {
                    getView().onVerifyFailed(error);
                } else {
                    getView().onVerifySuccess();
                }
            }
        });
    }
}
