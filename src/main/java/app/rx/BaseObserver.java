/*
 * Base RxJava observer that turns any error into exactly one call to onConnectError or
 * onBusinessError, which subclasses implement. Network exceptions map to a connection error, parse
 * failures to code -1 with a generic network message, and ApiException2 to its own code and
 * message. Other errors become a connection error when offline and code -1 otherwise. An expired
 * token, code 10007, also wipes stored user data and shows a toast.
 */
package app.rx;

import app.error.ApiException2;

import app.util.GameDataStore;

import game.callback.GameSdk;

import game.sdk.lib.base.util.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.cocos.lib.R;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.utils.NetUtils;
import com.cocos.vs.core.utils.ToastUtil;

import com.google.gson.JsonParseException;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

/**
 * Description: RxJava 抽象 观察者
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public static int FAIL = 1;
    public static int SUCCESS = 0;
    public static int TOKEN_INVALID = 10007;
    public static final Integer error_code_agree_friends = 30002;
    public static final int ALREADY_IS_FRIEND = 10009;


    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        parseError(throwable);
    }

    private void parseError(Throwable throwable) {
        // The checks run in this order, so an exception matching an earlier group never reaches a
        // later one.
        if (throwable instanceof retrofit2.HttpException
                || throwable instanceof UnknownHostException
                || throwable instanceof ConnectException
                || throwable instanceof SocketTimeoutException) {
            onConnectError();
            return;
        }
        // Malformed or truncated data, including IllegalStateException and EOFException, is
        // reported as business code -1 rather than as a connection error.
        if (throwable instanceof JsonParseException
                || (throwable instanceof JSONException
                || throwable instanceof ParseException
                || throwable instanceof IllegalStateException
                || throwable instanceof EOFException)) {
            //非法状态

            int errorCode = -1;
            String errorMsg = ResourceUtils.getString(R.string.vs_network_error3);
            parseBusiness(errorCode, errorMsg);
            return;
         }
        // For example, ApiException2(500, "busy") gives onBusinessError(500, "busy"), while code
        // 10007 takes the token branch in parseBusiness.
        if (throwable instanceof ApiException2) {
            //业务错误
            int errorCode = ((ApiException2) throwable).getCode();
            String errorMsg = ((ApiException2) throwable).getMsg();
            parseBusiness(errorCode, errorMsg);
            return ;
        }
        // Any other throwable reports a connection error when the network is unavailable. Otherwise
        // it maps to code -1 with a generic network message.
        if (!NetUtils.isNetWorkAvaliable()) {
            // there is no net work
            onConnectError();
            return ;
        }
        parseBusiness(-1, ResourceUtils.getString(R.string.vs_network_error3));

    }

    /**
     * For 10007 the server message is replaced with vs_token_invalid: the stored LoginBean is
     * reset to an empty one and the user cache is cleared before onBusinessError runs, and then
     * the same text is shown as a toast.
     */
    private void parseBusiness(int errorCode, String errorMsg) {
        //判断token过期
        if (errorCode == TOKEN_INVALID ) {
            //清除用户信息
            GameDataStore.setUserInfo(new LoginBean());
            UserInfoCache.getInstance().clearUserInfo();
            onBusinessError(errorCode, GameSdk.getContext().getResources().getString(R.string.vs_token_invalid));
            ToastUtil.showCenterToast(GameSdk.getContext().getResources().getString(R.string.vs_token_invalid));
        } else {
            onBusinessError(errorCode, errorMsg);
        }
    }

    /**
     * Receives the code and message; -1 comes from parse failures and unclassified errors.
     */
    public abstract void onBusinessError(int errorCode, String errorMsg);

    public abstract void onConnectError();
}
