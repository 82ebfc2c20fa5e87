/*
 * Maps a server CommonBean to a typed result as an RxJava Function. A non-zero outer code throws
 * ApiException2. Otherwise the data field is decrypted by SecureStrings, parsed into responseType,
 * logged through cache and checked a second time. That second check throws when the parsed
 * ReturnCommonBean has a non-zero result.
 */
package net.zenvenix.network;

import game.callback.GameSdk;

import app.error.ApiException2;
import app.http.log.DefaultResponseCache;
import app.http.log.HttpLogListener;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.utils.Setting;

import io.reactivex.functions.Function;

public class ResponseHandler<T> implements Function<CommonBean, T> {
    public Class responseType;

    public HttpLogListener cache;

    public ResponseHandler(Class<T> clazz) {
        this.responseType = clazz;
        cache = new DefaultResponseCache();
    }

    @Override
    public T apply(CommonBean response) {
        if (response.getCode() != 0) {
            throw new ApiException2(response.getCode(), response.getDesc());
        }
        ReturnCommonBean returnCommonBean = null;
        String simpleData = response.getData();
        simpleData = SecureStrings.decrypt(simpleData);
        Object result = GameSdk.helper.fromJson(simpleData, responseType);
        // The server time is stored before the inner result check, so it updates even when that
        // check throws.
        Setting.setServerTime(response.getTimestamp());

        cache.onLog(simpleData);
        // responseType must be a ReturnCommonBean type, or this cast throws ClassCastException.
        returnCommonBean = (ReturnCommonBean) result;
        if (returnCommonBean.getResult() != 0) {
            throw new ApiException2(returnCommonBean.getResult(), returnCommonBean.getDesc());
        }
        return (T) returnCommonBean;
    }
}
