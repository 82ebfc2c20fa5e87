package app.api.game;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;

import i.c.o_2;

import p.z.a_2;
import p.z.n_2;

/**
 * Every endpoint takes a RequestBean and returns a CommonBean, so a call site picks the endpoint
 * only by method name. Paths are relative, without a leading slash.
 */
public interface AppApi {

    @n_2("api/login")
    o_2<CommonBean> login(@a_2 RequestBean request);


    @n_2("api/modifyUserInfo")
    o_2<CommonBean> modifyUserInfo(@a_2 RequestBean request);


    @n_2("api/checkCocosAdUnit")
    o_2<CommonBean> checkCocosAdUnit(@a_2 RequestBean request);


    @n_2("api/gameGiftList")
    o_2<CommonBean> gameGiftList(@a_2 RequestBean request);


    @n_2("api/giftRedeemCode")
    o_2<CommonBean> giftRedeemCode(@a_2 RequestBean request);


    @n_2("api/customerServiceContact")
    o_2<CommonBean> customerServiceContact(@a_2 RequestBean request);


    /**
     * The purchase check and the trade call below use the same request and response types as every
     * other call; nothing in this interface shapes their payload.
     */
    @n_2("api/verifyPurchaseData")
    o_2<CommonBean> verifyPurchaseData(@a_2 RequestBean request);




    @n_2("api/recommendGameList")
    o_2<CommonBean> recommendGameList(@a_2 RequestBean request);


    @n_2("api/crossSpreadGameList")
    o_2<CommonBean> crossSpreadGameList(@a_2 RequestBean request);


    @n_2("api/oftenGameList")
    o_2<CommonBean> oftenGameList(@a_2 RequestBean request);


    @n_2("api/refreshOnlineNum")
    o_2<CommonBean> refreshOnlineNum(@a_2 RequestBean request);


    @n_2("api/recordOnlineDuration")
    o_2<CommonBean> recordOnlineDuration(@a_2 RequestBean request);


    @n_2("api/recordPlayedGame")
    o_2<CommonBean> recordPlayedGame(@a_2 RequestBean request);


    @n_2("api/uploadBehaviorError")
    o_2<CommonBean> uploadBehaviorError(@a_2 RequestBean request);


    @n_2("api/admobPositionList")
    o_2<CommonBean> admobPositionList(@a_2 RequestBean request);

    /**
     * This path and admobPositionList are separate endpoints; renaming one does not move the
     * other.
     */
    @n_2("api/adUnitPosition")
    o_2<CommonBean> adUnitPosition(@a_2 RequestBean request);

    @n_2("api/recordShowSuccessAd")
    o_2<CommonBean> recordShowSuccessAd(@a_2 RequestBean request);


    @n_2("api/trade")
    o_2<CommonBean> trade(@a_2 RequestBean request);


}
