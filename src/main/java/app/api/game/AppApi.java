package app.api.game;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

import i.c.o_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every endpoint takes a RequestBean and returns a CommonBean, so a call site picks the endpoint
 * only by method name. Paths are relative, without a leading slash.
 */
public interface AppApi {

    @POST("api/login")
    o_2<CommonBean> login(@Body RequestBean request);


    @POST("api/modifyUserInfo")
    o_2<CommonBean> modifyUserInfo(@Body RequestBean request);


    @POST("api/checkCocosAdUnit")
    o_2<CommonBean> checkCocosAdUnit(@Body RequestBean request);


    @POST("api/gameGiftList")
    o_2<CommonBean> gameGiftList(@Body RequestBean request);


    @POST("api/giftRedeemCode")
    o_2<CommonBean> giftRedeemCode(@Body RequestBean request);


    @POST("api/customerServiceContact")
    o_2<CommonBean> customerServiceContact(@Body RequestBean request);


    /**
     * The purchase check and the trade call below use the same request and response types as every
     * other call; nothing in this interface shapes their payload.
     */
    @POST("api/verifyPurchaseData")
    o_2<CommonBean> verifyPurchaseData(@Body RequestBean request);




    @POST("api/recommendGameList")
    o_2<CommonBean> recommendGameList(@Body RequestBean request);


    @POST("api/crossSpreadGameList")
    o_2<CommonBean> crossSpreadGameList(@Body RequestBean request);


    @POST("api/oftenGameList")
    o_2<CommonBean> oftenGameList(@Body RequestBean request);


    @POST("api/refreshOnlineNum")
    o_2<CommonBean> refreshOnlineNum(@Body RequestBean request);


    @POST("api/recordOnlineDuration")
    o_2<CommonBean> recordOnlineDuration(@Body RequestBean request);


    @POST("api/recordPlayedGame")
    o_2<CommonBean> recordPlayedGame(@Body RequestBean request);


    @POST("api/uploadBehaviorError")
    o_2<CommonBean> uploadBehaviorError(@Body RequestBean request);


    @POST("api/admobPositionList")
    o_2<CommonBean> admobPositionList(@Body RequestBean request);

    /**
     * This path and admobPositionList are separate endpoints; renaming one does not move the
     * other.
     */
    @POST("api/adUnitPosition")
    o_2<CommonBean> adUnitPosition(@Body RequestBean request);

    @POST("api/recordShowSuccessAd")
    o_2<CommonBean> recordShowSuccessAd(@Body RequestBean request);


    @POST("api/trade")
    o_2<CommonBean> trade(@Body RequestBean request);


}
