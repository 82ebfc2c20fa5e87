/*
 * Requests an SMS verification code for a phone number through the user repository and reports the
 * outcome to the verify view; it can also pull the first run of digits out of a message text.
 * sendCode is the entry point without a verify code. sendVerifyCode checks the network and the
 * phone, shows loading, and hands the result to onCodeSent, which hides loading and chooses the
 * success or failure callback.
 */
package sms.verify;

import android.text.TextUtils;

import com.brivotec.user.ui.login.activity.SmsVerifyView;
import com.brivotec.user.ui.login.sms.R;

import app.error2.RequestError;
import login.core.LoginCenter;
import app.user.repository.BooleanCallback;
import app.user.repository.UserRepository;
import app.login.smsretriever.PhoneNumberUtil;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.mvp.base.MvpPresenter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsVerifyPresenter extends MvpPresenter<SmsVerifyView> {

    public UserRepository loginRepository;

    public SmsVerifyPresenter() {
        this.loginRepository = LoginCenter.getInstance().getRepositoryFactory().getUserRepository();
    }

    public String extractDigits(String text) {
        // Returns only the first run of digits: "Code 4821, valid 5 min" gives "4821", and text
        // with no digits gives null.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    public void sendCode(String phone) {
        sendVerifyCode(phone, "");
    }

    public final void sendVerifyCode(String phone, String verifyCode) {
        // With no network only a toast appears, and the view gets no failure callback.
        if (!DisplayUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showLong(getContext(), R.string.no_network);
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            if (isViewAttached()) {
                getView().onFailed();
            }

            return;
        }

        if (isViewAttached()) {
            getView().showLoading();
        }

        String myPhone = "";
        // The device's first listed number is sent as the sender's own number; an empty list
        // leaves it as an empty string.
        ArrayList<String> phoneNumbers = PhoneNumberUtil.getPhoneNumbers(getContext());
        if (phoneNumbers.size() > 0) {
            myPhone = phoneNumbers.get(0);
        }

        loginRepository.requestVerifyCode(phone, verifyCode, myPhone, new BooleanCallback() {
            @Override
            public void onComplete(RequestError error, Boolean data) {
                onCodeSent(error, data);
            }
        });
    }

    public void onCodeSent(RequestError error, Boolean data) {
        if (!isViewAttached()) {
            return;
        }

        getView().dimissLoading();
        // A null or false result counts as failure, the same as an error.
        if (error != null || data == null || !data) {
            getView().onFailed();
        } else {
            getView().onSentSmsCode();
        }
    }
}
