/*
 * Requests an SMS verification code and reports the outcome to the view. requestSmsCode first
 * checks the network and rejects an empty number, then shows loading. It takes the first entry of
 * PhoneNumberUtil.getPhoneNumbers as the area code, or an empty string when the list is empty, and
 * calls SmsService.sendVerifyCode. The callback hides loading and calls either onFailed or
 * onSentSmsCode.
 */
package account.verify;

import android.text.TextUtils;

import app.error2.RequestError;
import app.login.smsretriever.PhoneNumberUtil;
import app.net.service.SmsService;
import app.query.BooleanQuery;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;

import com.syvano.compose.R;
import com.syvano.verify.SmsVerifyView;

import java.util.ArrayList;

public class SmsVerifyPresenter extends app.mvp.base.MvpPresenter<SmsVerifyView> {
    public SmsService smsRepository = new SmsService();

    public void sendSmsCode(final String phoneNumber) {
        // The plain send variant passes an empty password.
        requestSmsCode(phoneNumber, "");
    }

    public final void requestSmsCode(String phoneNumber, String password) {
        // With no network only a toast is shown; the view's onFailed is not called.
        if (!DisplayUtils.isNetworkAvailable(k())) {
            ToastUtils.showLong(k(), R.string.no_network);
            return;
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            if (n()) {
                m().onFailed();
            }
            return;
        }

        if (n()) {
            m().showLoading();
        }

        ArrayList<String> numAreaList = PhoneNumberUtil.getPhoneNumbers(k());
        String code = numAreaList.size() > 0 ? numAreaList.get(0) : "";
        smsRepository.sendVerifyCode(phoneNumber, password, code, new BooleanQuery() {
            @Override
            public void onComplete(RequestError error, Boolean success) {
                if (n()) {
                    m().dimissLoading();
                    // A null success is treated as a failure, the same as false.
                    if (error != null || success == null || !success) {
                        m().onFailed();
                        onSendFailure(error);
                    } else {
                        m().onSentSmsCode();
                    }
                }
            }
        });
    }

    public final void onSendFailure(RequestError error) {
        // Only error code 81012 also posts an AccountEvent of type 1.
        if (error != null && error.code == 81012) {
            de.greenrobot.event.EventBus.getDefault().post(AccountEvent.create(1));
        }
    }
}
