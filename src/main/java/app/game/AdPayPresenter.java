/*
 * Bridges a game runtime to backend ad and payment services and to Google Play Billing, reporting
 * results back through the GameBridge view. Every request follows one pattern: a typed request
 * bean is filled with the cached user id and auth token, wrapped in a RequestBean tagged with a
 * service constant, sent through CoreNetWork, and observed on the Android main thread. Ad
 * placement data from the server is cached in static AdConstant fields, so later error paths can
 * still create ads from an earlier response. Payment runs in order: create the trade order, start
 * billing, store the purchase locally, consume it, then send it for server verification.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.cocos.lib.R;
import com.cocos.vs.core.bean.PositionIdList;
import com.cocos.vs.core.bean.ResponseAdListPositionInfo;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.TradeBean;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestAdPositionList;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestCheckAdBean;
import com.cocos.vs.core.bean.requestbean.RequestRecordPlayedGame;
import com.cocos.vs.core.bean.requestbean.RequestRecordShowSuccessAd;
import com.cocos.vs.core.bean.requestbean.RequestTrade;
import com.cocos.vs.core.bean.requestbean.RequestVerifyPurchaseData;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.interfacecore.ad.AdConstant;
import com.cocos.vs.interfacecore.statistics.PayState;
import com.cocos.vs.interfacefactory.FactoryManage;

import app.sdk.core.base.mvp.AbstractPresenter;
import game.sdk.lib.base.util.ResourceUtils;
import game.callback.GameSdk;
import net.zenvenix.network.ResponseHandler;
import net.zenvenix.network.StatisticsLogger;
import app.rx.BaseObserver;
import app.util.GameDataStore;
import app.sdk.googlepay.GooglePayHelper;
import e.d.a.a.j_2;

import java.util.HashMap;
import java.util.List;

/**
 * Each method reads UserInfoCache at call time, so user info must already be loaded before any
 * request is built; results reach the game only through iView.
 */
public class AdPayPresenter extends AbstractPresenter<GameBridge> {

    public AdPayPresenter(Context context, GameBridge iView) {
        super(context, iView);
    }

    /**
     * Fire-and-forget report that the user played the given game; success and both failure
     * callbacks are empty, so the caller never learns the outcome.
     */
    public void RecordPlayedGame(int gameId) {
        RequestRecordPlayedGame requestRecordPlayedGame = new RequestRecordPlayedGame();
        requestRecordPlayedGame.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestRecordPlayedGame.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestRecordPlayedGame.setGameId(gameId);
        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.UPDATE_OTHER_GAME);
        requestBean.setDataContent(requestRecordPlayedGame);

        // Work runs on the RxJava io scheduler and callbacks on the main thread, which lets later
        // handlers touch the view and show toasts directly.
        CoreNetWork.getCoreApi().recordPlayedGame(requestBean).map(new ResponseHandler<ReturnCommonBean>(ReturnCommonBean.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReturnCommonBean>() {
                    @Override
                    public void onNext(ReturnCommonBean responseAdInfo) {

                    }

                    @Override
                    public void onBusinessError(int code, String msg) {

                    }

                    @Override
                    public void onConnectError() {

                    }
                });
    }

    /**
     * Fetches the ad positions configured for a unit and asks the view to create one ad of the
     * requested type: 1 banner, 2 interstitial, 3 video. The map o must hold "adId" plus
     * "position" for banners, "style" for interstitials or "screenorientation" for video. Missing
     * keys fail on unboxing or toString.
     */
    public void adPositionList(String cocoUnitId, final int adType, int gameId, final HashMap<String, Object> o) {

        Log.i("GoogleAd", "runtime 获取广告位列表接口  cocounitId" + cocoUnitId + "    游戏Id  " + gameId + "   广告类型 " + adType);

        RequestAdPositionList requestAdUnitPosition = new RequestAdPositionList();
        requestAdUnitPosition.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestAdUnitPosition.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestAdUnitPosition.setGameId(gameId);
        requestAdUnitPosition.setCocoUnitId(cocoUnitId);


        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.ADMOB_POSITION_LIST);
        requestBean.setDataContent(requestAdUnitPosition);

        // Results refresh the static AdConstant cache, which both error callbacks fall back to
        // when this request fails.
        CoreNetWork.getCoreApi().admobPositionList(requestBean).map(new ResponseHandler<ResponseAdListPositionInfo>(ResponseAdListPositionInfo.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseAdListPositionInfo>() {
                    @Override
                    public void onNext(ResponseAdListPositionInfo responseAdInfo) {
                        Log.i("GoogleAd", "PublisherId = " + responseAdInfo.getPublisherId() + "  PositionId = " + responseAdInfo.getAdList());
                        // The publisher id is stored before the list is checked, so a later error
                        // path treats any earlier response, even one with an empty list, as a
                        // usable cache once this value is non-null.
                        AdConstant.admobAppId = responseAdInfo.getPublisherId();
                        if (responseAdInfo.getAdList() != null) {
                            // Every entry updates the cache for its own type, even when it is not
                            // the requested type, so one call can refresh all three lists. If two
                            // entries share a type, the last one stays cached and the view may be
                            // asked twice.
                            for (PositionIdList positionIdList : responseAdInfo.getAdList()) {
                                // Server type codes differ from the caller's adType for video.
                                // Server type 1 matches adType 1 and server type 2 matches adType
                                // 2, but server type 40 matches adType 3.
                                if (1 == positionIdList.getAdType()) {
                                    AdConstant.bannerAdPositions = positionIdList.getPositionIdList();
                                    // Only the first position id is used. If no entry matches
                                    // adType, the view gets neither a create call nor adError, and
                                    // loading is not dismissed here.
                                    if (1 == adType && AdConstant.bannerAdPositions != null && !AdConstant.bannerAdPositions.isEmpty()) {
                                        iView.createBannerAd(cocoUnitId, responseAdInfo.getPublisherId(), AdConstant.bannerAdPositions.get(0), o.get("adId").toString(), (Integer) o.get("position"));


                                    }
                                } else if (2 == positionIdList.getAdType()) {
                                    AdConstant.interstitialAdPositions = positionIdList.getPositionIdList();
                                    if (2 == adType && AdConstant.interstitialAdPositions != null && !AdConstant.interstitialAdPositions.isEmpty()) {

                                        iView.createInterstitialAd(cocoUnitId, responseAdInfo.getPublisherId(), AdConstant.interstitialAdPositions.get(0), o.get("adId").toString(), (Integer) o.get("style"));

                                    }

                                } else if (40 == positionIdList.getAdType()) {
                                    // A video entry, for example type 40 with positions [p1, p2],
                                    // caches both but creates the ad with p1 when adType is 3.
                                    AdConstant.videoAdPositions = positionIdList.getPositionIdList();
                                    if (3 == adType && AdConstant.videoAdPositions != null && !AdConstant.videoAdPositions.isEmpty()) {

                                        iView.createVideoAd(cocoUnitId, responseAdInfo.getPublisherId(), AdConstant.videoAdPositions.get(0), o.get("adId").toString(), (Integer) o.get("screenorientation"));

                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onBusinessError(int code, String msg) {
                        // The failure path first tries to serve the ad from positions cached by an
                        // earlier successful response.
                        Log.i("ADINFO", " adUnitPosition code = " + code + "  msg = " + msg);

                        // A non-null cached publisher id counts as proof that an earlier response
                        // arrived. An empty cached list for the requested type then ends the call
                        // silently.
                        if (AdConstant.admobAppId != null) {
                            if (1 == adType) {
                                if (AdConstant.bannerAdPositions != null && !AdConstant.bannerAdPositions.isEmpty()) {
                                    iView.createBannerAd(cocoUnitId, AdConstant.admobAppId, AdConstant.bannerAdPositions.get(0), o.get("adId").toString(), (Integer) o.get("position"));

                                }

                            } else if (2 == adType) {
                                if (AdConstant.interstitialAdPositions != null && !AdConstant.interstitialAdPositions.isEmpty()) {
                                    iView.createInterstitialAd(cocoUnitId, AdConstant.admobAppId, AdConstant.interstitialAdPositions.get(0), o.get("adId").toString(), (Integer) o.get("style"));

                                }

                            } else if (3 == adType) {
                                // Only the video path dismisses loading, in both branches, which
                                // suggests only video requests show a loading state.
                                iView.dismissLoading();
                                if (AdConstant.videoAdPositions != null && !AdConstant.videoAdPositions.isEmpty()) {
                                    iView.createVideoAd(cocoUnitId, AdConstant.admobAppId, AdConstant.videoAdPositions.get(0), o.get("adId").toString(), (Integer) o.get("screenorientation"));

                                }
                            }
                        } else {

                            // With no cache, the style argument to adError comes from the
                            // type-specific map key. For adType 2 with o = {adId: "a1", style: 3},
                            // the view gets adError(unit, 2, "a1", 3, 1001, message). An adType
                            // outside 1 to 3 passes style 0.
                            int style = 0;
                            if (1 == adType) {
                                style = (int) o.get("position");
                            } else if (2 == adType) {
                                style = (int) o.get("style");
                            } else if (3 == adType) {
                                style = (int) o.get("screenorientation");
                                iView.dismissLoading();
                            }

                            // Error code 1001 is sent for both the business-error and
                            // connect-error cases; only the message text differs.
                            iView.adError(cocoUnitId, adType, o.get("adId").toString(),
                                    style, 1001,
                                    "该广告ID后台未配置，请联系客服,msg = " + msg);
                        }
                        // the logger reference is always null at this point
                        ((StatisticsLogger) null).reportAdBusinessError(context, msg);
                    }

                    // Mirrors the business-error fallback, but guards against a null view and uses
                    // a different message when no cache exists.
                    @Override
                    public void onConnectError() {
                        if (iView != null) {
                            if (AdConstant.admobAppId != null) {
                                if (1 == adType) {
                                    if (AdConstant.bannerAdPositions != null && !AdConstant.bannerAdPositions.isEmpty()) {
                                        iView.createBannerAd(cocoUnitId, AdConstant.admobAppId, AdConstant.bannerAdPositions.get(0), o.get("adId").toString(), (Integer) o.get("position"));

                                    }

                                } else if (2 == adType) {
                                    if (AdConstant.interstitialAdPositions != null && !AdConstant.interstitialAdPositions.isEmpty()) {
                                        iView.createInterstitialAd(cocoUnitId, AdConstant.admobAppId, AdConstant.interstitialAdPositions.get(0), o.get("adId").toString(), (Integer) o.get("style"));

                                    }

                                } else if (3 == adType) {
                                    iView.dismissLoading();
                                    if (AdConstant.videoAdPositions != null && !AdConstant.videoAdPositions.isEmpty()) {
                                        iView.createVideoAd(cocoUnitId, AdConstant.admobAppId, AdConstant.videoAdPositions.get(0), o.get("adId").toString(), (Integer) o.get("screenorientation"));

                                    }
                                }
                            } else {

                                int style = 0;
                                if (1 == adType) {
                                    style = (int) o.get("position");
                                } else if (2 == adType) {
                                    style = (int) o.get("style");
                                } else if (3 == adType) {
                                    style = (int) o.get("screenorientation");
                                    iView.dismissLoading();
                                }

                                iView.adError(cocoUnitId, adType, o.get("adId").toString(),
                                        style, 1001,
                                        "请求后台接口出现问题");
                            }
                        }
                        // the logger reference is always null at this point
                        ((StatisticsLogger) null).reportAdConnectError(context);
                    }
                });
    }


    /**
     * Asks the server whether a unit id is valid for the game and, on result 0, creates the
     * requested ad with fixed publisher and position strings instead of server-provided ones. It
     * uses the same map keys as adPositionList.
     */
    public void checkCocosAdUnit(final int gameId, final int adType, final String cocoUnitId, final HashMap<String, Object> o) {
        RequestCheckAdBean adBean = new RequestCheckAdBean();
        adBean.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        adBean.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        adBean.setCocoUnitId(cocoUnitId);
        adBean.setGameId(gameId);
        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.CHECK_COCOSADUNIT);
        requestBean.setDataContent(adBean);

        CoreNetWork.getCoreApi().checkCocosAdUnit(requestBean).map(new ResponseHandler<ReturnCommonBean>(ReturnCommonBean.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReturnCommonBean>() {
                    @Override
                    public void onNext(ReturnCommonBean responseAdInfo) {
                        Log.i("CHECKADINFO", "responseAdInfo = " + responseAdInfo.toString());
                        // A null view also takes the else branch, so a valid result then shows the
                        // server description as a toast instead of being dropped silently.
                        if (responseAdInfo.getResult() == 0 && iView != null) {
                            if (1 == adType) {
                                // The fixed identifiers do not touch the AdConstant cache, so they
                                // do not affect later adPositionList fallbacks. An adType outside
                                // 1 to 3 does nothing here.
                                iView.createBannerAd(cocoUnitId, "ca-app-pub-0000000000000000~0000000000", "ca-app-pub-0000000000000000/0000000001", o.get("adId").toString(), (Integer) o.get("position"));
                            } else if (2 == adType) {
                                iView.createInterstitialAd(cocoUnitId, "ca-app-pub-0000000000000000~0000000000", "ca-app-pub-0000000000000000/0000000002", o.get("adId").toString(), (Integer) o.get("style"));
                            } else if (3 == adType) {
                                iView.createVideoAd(cocoUnitId, "ca-app-pub-0000000000000000~0000000000", "ca-app-pub-0000000000000000/0000000003", o.get("adId").toString(), (Integer) o.get("screenorientation"));
                            }
                        } else {
                            // Any non-zero result shows the server-supplied description; no
                            // adError is sent to the view.
                            ToastUtil.showCenterToast(responseAdInfo.getDesc());
                        }
                    }

                    @Override
                    public void onBusinessError(int code, String msg) {
                        // Business errors only show a toast; connection errors are ignored
                        // entirely.
                        ToastUtil.showCenterToast(msg);
                    }

                    @Override
                    public void onConnectError() {

                    }
                });
    }


    /**
     * Delegates pending-order recovery for the game to GooglePayHelper and adds only logging.
     */
    public void checkUnconfirmedOrders(Activity activity, int gameId) {
        Log.i("GOOGLE_PAY", "checkUnconfirmedOrders_gameId:" + gameId);
        GooglePayHelper.checkUnconfirmedOrders(activity, gameId);
    }

    /**
     * Creates a server trade order from the game's order fields, then launches Google Play Billing
     * for the returned product. gameId must parse as an integer and the returned order amount as a
     * double, or the number conversions below throw.
     */
    public void gamePayOrderQuery(final Activity activity, String cpOrderId, String gameId, String cpNotifyUrl, String orderAmount, String extension, String goodsName, String goodsDesc, String cpSign) {
        Log.i("GOOGLE_PAY", "gamePayOrderQuery_start");
        RequestTrade requestBean1 = new RequestTrade();
        requestBean1.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestBean1.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestBean1.setCpOrderId(cpOrderId);
        requestBean1.setCpNotifyUrl(cpNotifyUrl);
        requestBean1.setGoodsName(goodsName);
        requestBean1.setGoodsDesc(goodsDesc);
        // The pay source type comes from the host cache, not from the caller.
        requestBean1.setSourceType(HostInfoCache.getInstance().getPaySourceType());
        requestBean1.setGameId(gameId);
        requestBean1.setOrderAmount(orderAmount);
        requestBean1.setExtension(extension);
        requestBean1.setCpSign(cpSign);

        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.TRADE);
        requestBean.setDataContent(requestBean1);

        CoreNetWork.getCoreApi().trade(requestBean).map(new ResponseHandler<TradeBean>(TradeBean.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TradeBean>() {
                    @Override
                    public void onNext(TradeBean bean) {
                        // Loading is dismissed on every outcome of the trade request, before the
                        // payload is even checked.
                        if (iView != null){
                            iView.dismissLoading();
                        }
                        String payLoad = bean.getPayLoad();
                        // The trade response carries its order details as a JSON string in
                        // payLoad, parsed here into PayLoad; a null result means the payload could
                        // not be read.
                        final TradeBean.PayLoad load = GameSdk.getHelper().fromJson(payLoad, TradeBean.PayLoad.class);
                        if (load != null && load.getPayInfo() != null) {
                            // Start statistics are recorded whenever payInfo exists, even if the
                            // product id check below then aborts the payment.
                            FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_START, load.getPayInfo().getOrderAmount(), load.getPayInfo().getOrderId(),
                                    "", load.getPayInfo().getGoodsName(), "");
                            // The amount string is parsed twice with Double.valueOf and reported
                            // with the currency label "CNY" and the channel label "googlepay"; a
                            // non-numeric amount throws here.
                            FactoryManage.getInstance().getTripartiteStatisticsFactory().onChargeRequest(load.getPayInfo().getOrderId(), load.getPayInfo().getGoodsName(),
                                    Double.valueOf(load.getPayInfo().getOrderAmount()), "CNY", Double.valueOf(load.getPayInfo().getOrderAmount()), "googlepay");
                        }
                        Log.i("GOOGLE_PAY", "payLoad:" + payLoad);
                        // Without a product id nothing can be bought, so the user gets the
                        // empty-order toast and billing is never started.
                        if (load == null || load.getPayInfo() == null || TextUtils.isEmpty(load.getPayInfo().getProductId())) {
                            Log.i("GOOGLE_PAY", "订单内容未获取到");
                            ToastUtil.showCenterToast(R.string.pay_order_null);
                            return;
                        }
                        Log.i("GOOGLE_PAY", "拉起支付");
                        // The listener fires once the billing flow ends and handles three cases:
                        // success with purchases, user cancel, and any other response code.
                        GooglePayHelper.createBillingClient(activity, load.getPayInfo().getProductId(), new PurchasesUpdatedListener() {
                            @Override
                            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                                // OK with a null list falls through to the generic failure branch
                                // and reports code OK as a failure.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                                    for (final Purchase purchase : list) {
                                        Log.i("GOOGLE_PAY", "支付成功：" + purchase.toString());

                                        // Each purchase is saved locally before consumption, keyed
                                        // by game id, with both the server order id and the Google
                                        // order id. The record therefore stays until consumption
                                        // succeeds.
                                        GameDataStore.addPayOrder(activity, Integer.valueOf(gameId), load.getPayInfo().getOrderId(), purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature());
                                        Log.i("GOOGLE_PAY", "支付成功：存入订单：gameid：" + gameId + "_myOrderId:" + load.getPayInfo().getOrderId() + "_google_pay_orderId:" + purchase.getOrderId());

                                        // Consumption decides the reported result: success is
                                        // signalled only after the consume callback returns OK,
                                        // not when the purchase itself arrives.
                                        GooglePayHelper.handlePurchase(j_2.of(purchase), new ConsumeResponseListener() {
                                            @Override
                                            public void onConsumeResponse(BillingResult billingResult, String s) {
                                                Log.i("GOOGLE_PAY", "onConsumeResponse——另一种确认：" + billingResult.getResponseCode() + "__" + billingResult.getDebugMessage());
                                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                    // The local record is removed by the Google order
                                                    // id; if consumption fails it is kept.
                                                    GameDataStore.removePayOrder(activity, Integer.valueOf(gameId), purchase.getOrderId());
                                                    Log.i("GOOGLE_PAY", "支付成功：确认消耗订单：gameid：" + gameId + "_myOrderId:null_google_pay_orderId:" + purchase.getOrderId());
                                                    ToastUtil.showCenterToast(R.string.pay_success);
                                                    // Server verification is sent only after a
                                                    // successful consume and after the local record is
                                                    // gone. It uses the server order id with the
                                                    // purchase JSON and signature, and its outcome is
                                                    // only logged.
                                                    verifyPurchaseData(Integer.valueOf(gameId), load.getPayInfo().getOrderId(), purchase.getOriginalJson(), purchase.getSignature());
                                                    if (iView != null){
                                                        iView.payResult("0", "");
                                                    }
                                                    FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_SUCCESS, load.getPayInfo().getOrderAmount(), load.getPayInfo().getOrderId(),
                                                            "", load.getPayInfo().getGoodsName(), "");
                                                } else {
                                                    // Consume failures pass the billing response code,
                                                    // as a decimal string, and the debug message to the
                                                    // game, plus a toast of the same message.
                                                    iView.payResult(String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
                                                    FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_FAIL, load.getPayInfo().getOrderAmount(), load.getPayInfo().getOrderId(),
                                                            "", load.getPayInfo().getGoodsName(), billingResult.getDebugMessage());
                                                    Toast.makeText(activity, billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                    // User cancellation reports the cancel code to the game and
                                    // records PAY_FAIL statistics, but shows the cancel string
                                    // resource rather than the billing debug message.
                                    Log.i("GOOGLE_PAY", "处理由于用户取消购买流程而导致的错误");
                                    iView.payResult(String.valueOf(billingResult.getResponseCode()), "取消购买本产品");
                                    ToastUtil.showCenterToast(R.string.pay_cancel);
                                    FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_FAIL, load.getPayInfo().getOrderAmount(), load.getPayInfo().getOrderId(),
                                            "", load.getPayInfo().getGoodsName(), billingResult.getDebugMessage());
                                } else {
                                    // Any other billing response, including OK with no purchase
                                    // list, is reported as a failure with its numeric code.
                                    Log.i("GOOGLE_PAY", "失败：" + billingResult.getDebugMessage());
                                    iView.payResult(String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
                                    FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_FAIL, load.getPayInfo().getOrderAmount(), load.getPayInfo().getOrderId(),
                                            "", load.getPayInfo().getGoodsName(), billingResult.getDebugMessage());
                                    Toast.makeText(activity, billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    // The trade request failed before billing, so the server message is shown and
                    // payResult is not called.
                    @Override
                    public void onBusinessError(int code, String msg) {
                        if (iView != null){
                            iView.dismissLoading();
                        }
                        ToastUtil.showCenterToast(msg);
                    }

                    // Connection failure shows a generic network error string resource.
                    @Override
                    public void onConnectError() {
                        if (iView != null){
                            iView.dismissLoading();
                        }
                        ToastUtil.showCenterToast(ResourceUtils.getString(R.string.vs_network_error));
                    }
                });

    }

    /**
     * Fire-and-forget report that an ad was shown, identified by unit, game, publisher, position
     * and device; only success is logged, and failures are ignored.
     */
    public void recordShowSuccessAd(String cocoUnitId, int gameId, String publisherId, String positionId, String deviceId) {
        Log.i("recordShowSuccessAd", "上报广告展示 gameId " + gameId + "  cocoUnitId " + cocoUnitId + "  positionId  " + positionId);
        RequestRecordShowSuccessAd adBean = new RequestRecordShowSuccessAd();
        adBean.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        adBean.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        adBean.setCocoUnitId(cocoUnitId);
        adBean.setGameId(gameId);
        adBean.setPublisherId(publisherId);
        adBean.setPositionId(positionId);
        adBean.setDeviceId(deviceId);
        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.RECORD_SHOW_SUCCESSAD);
        requestBean.setDataContent(adBean);

        CoreNetWork.getCoreApi().recordShowSuccessAd(requestBean).map(new ResponseHandler<ReturnCommonBean>(ReturnCommonBean.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReturnCommonBean>() {
                    @Override
                    public void onNext(ReturnCommonBean responseAdInfo) {
                        Log.i("recordShowSuccessAd", "上报成功" + responseAdInfo.toString());
                    }

                    @Override
                    public void onBusinessError(int code, String msg) {

                    }

                    @Override
                    public void onConnectError() {

                    }
                });
    }

    /**
     * Sends a consumed purchase's JSON and signature to the server for verification. Called from
     * the consume-success path of gamePayOrderQuery; nothing is returned to the game.
     */
    public void verifyPurchaseData(int gameId, String orderId, String purchaseData, String signature) {
        RequestVerifyPurchaseData requestBean = new RequestVerifyPurchaseData();
        requestBean.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestBean.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestBean.setGameId(gameId);
        requestBean.setOrderId(orderId);
        requestBean.setPurchaseData(purchaseData);
        requestBean.setSignature(signature);

        RequestBean requestBean1 = new RequestBean();
        requestBean1.setService(CoreNetWork.VERIFY_PURCHASE_DATA);
        requestBean1.setDataContent(requestBean);

        CoreNetWork.getCoreApi().verifyPurchaseData(requestBean1).map(new ResponseHandler<ReturnCommonBean>(ReturnCommonBean.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ReturnCommonBean>() {

                    @Override
                    public void onNext(ReturnCommonBean responseCommonInfo) {
                        // Result 0 is logged as a successful verification and any other value as a
                        // failure; no retry or user feedback follows either way.
                        Log.i("RequestVerify_Result", responseCommonInfo.getResult() == 0 ? "支付验证成功" : "支付验证失败");
                    }

                    @Override
                    public void onBusinessError(int code, String msg) {
                        Log.i("RECORD_ONLINE_DURATION", "支付验证失败,code:" + code + "--msg:" + msg);
                    }

                    @Override
                    public void onConnectError() {
                        Log.i("RECORD_ONLINE_DURATION", "支付验证失败，请求超时");

                    }


                });
    }

}
