/*
 * Sends a purchase to the server for verification and only logs the outcome. verifyPurchase fills
 * a request with the cached user's id and auth token plus the caller's game id, order and
 * signature. It wraps the request in a RequestBean tagged with the verify-purchase service and
 * sends it through the core API. ResponseHandler maps the response to ReturnCommonBean; the call
 * runs on the RxJava io scheduler and the callbacks run on the Android main thread. Nothing is
 * returned to the caller.
 */
package app.util;

import android.util.Log;

import app.rx.BaseObserver;

import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestVerifyPurchaseData;
import com.cocos.vs.core.net.CoreNetWork;

import net.zenvenix.network.ResponseHandler;

//RECORD_ONLINE_DURATION---->支付验证
public class PurchaseVerifier {
    public static void verifyPurchase(int channel_cp_id, String orderData, String signingKey, String signature){
        RequestVerifyPurchaseData data = new RequestVerifyPurchaseData();
        // getUserInfo's result is dereferenced without a check, so cached user info must exist
        // before this is called or a NullPointerException is thrown.
        data.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        data.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        data.setGameId(channel_cp_id);
        // orderData goes into the order id field and signingKey into the purchase-data field, so
        // the server receives them under those names.
        data.setOrderId(orderData);
        data.setPurchaseData(signingKey);
        data.setSignature(signature);
        RequestBean<RequestVerifyPurchaseData> requestBean = new RequestBean<>();
        requestBean.setService(CoreNetWork.VERIFY_PURCHASE_DATA);
        requestBean.setDataContent(data);
        // Subscribing starts the request right away; success, business errors and connection
        // errors all end in a log line.
        CoreNetWork.getCoreApi().verifyPurchaseData(requestBean)
                .map(new ResponseHandler<ReturnCommonBean>(ReturnCommonBean.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReturnCommonBean>() {
                    @Override
                    public void onConnectError() {
                        Log.i("RECORD_ONLINE_DURATION","支付验证失败，请求超时");
                    }

                    @Override
                    public void onBusinessError(int errorCode, String msg) {
                        Log.i("RECORD_ONLINE_DURATION","支付验证失败,code:"+errorCode+"--msg:"+msg);
                    }

                    @Override
                    public void onNext(ReturnCommonBean returnCommonBean) {
                        String requestVerifyStr;
                        // Only a result of 0 counts as success; any other value, negative
                        // included, is logged as a failure.
                        if(returnCommonBean.getResult()==0){
                            //支付成功
                            requestVerifyStr = "支付验证成功";
                        }else{
                            requestVerifyStr = "支付验证失败";
                        }
                        Log.i("RequestVerify_Result",requestVerifyStr);
                    }
                });
    }
}
