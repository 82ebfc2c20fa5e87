package app.api.game;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every endpoint takes a RequestBean and returns a CommonBean, so a call site picks the endpoint
 * only by method name. Paths are relative, without a leading slash.
 */
public interface AppApi {

    @POST("api/login")
    Observable<CommonBean> login(@Body RequestBean request);


    @POST("api/modifyUserInfo")
    Observable<CommonBean> modifyUserInfo(@Body RequestBean request);


    @POST("api/checkCocosAdUnit")
    Observable<CommonBean> checkCocosAdUnit(@Body RequestBean request);


    @POST("api/gameGiftList")
    Observable<CommonBean> gameGiftList(@Body RequestBean request);


    @POST("api/giftRedeemCode")
    Observable<CommonBean> giftRedeemCode(@Body RequestBean request);


    @POST("api/customerServiceContact")
    Observable<CommonBean> customerServiceContact(@Body RequestBean request);


    /**
     * The purchase check and the trade call below use the same request and response types as every
     * other call; nothing in this interface shapes their payload.
     */
    @POST("api/verifyPurchaseData")
    Observable<CommonBean> verifyPurchaseData(@Body RequestBean request);




    @POST("api/recommendGameList")
    Observable<CommonBean> recommendGameList(@Body RequestBean request);


    @POST("api/crossSpreadGameList")
    Observable<CommonBean> crossSpreadGameList(@Body RequestBean request);


    @POST("api/oftenGameList")
    Observable<CommonBean> oftenGameList(@Body RequestBean request);


    @POST("api/refreshOnlineNum")
    Observable<CommonBean> refreshOnlineNum(@Body RequestBean request);


    @POST("api/recordOnlineDuration")
    Observable<CommonBean> recordOnlineDuration(@Body RequestBean request);


    @POST("api/recordPlayedGame")
    Observable<CommonBean> recordPlayedGame(@Body RequestBean request);


    @POST("api/uploadBehaviorError")
    Observable<CommonBean> uploadBehaviorError(@Body RequestBean request);


    @POST("api/admobPositionList")
    Observable<CommonBean> admobPositionList(@Body RequestBean request);

    /**
     * This path and admobPositionList are separate endpoints; renaming one does not move the
     * other.
     */
    @POST("api/adUnitPosition")
    Observable<CommonBean> adUnitPosition(@Body RequestBean request);

    @POST("api/recordShowSuccessAd")
    Observable<CommonBean> recordShowSuccessAd(@Body RequestBean request);


    @POST("api/trade")
    Observable<CommonBean> trade(@Body RequestBean request);


}
