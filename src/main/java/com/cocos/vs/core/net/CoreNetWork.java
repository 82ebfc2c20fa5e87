/*
 * Holds the service names a RequestBean carries and one AppApi built by RetrofitClient. Callers
 * set one of these names as the bean's service, call the matching AppApi method and map the answer
 * with ResponseHandler, as HomePresenter does.
 */
package com.cocos.vs.core.net;

import app.api.game.AppApi;
import net.zenvenix.network.RetrofitClient;

/**
 * The game platform's REST client: the service names that a request carries and the API they go to.
 */
public final class CoreNetWork {
    public static final String LOGIN = "login";
    public static final String MODIFY_USERINFO = "modifyUserInfo";
    public static final String CHECK_COCOSADUNIT = "checkCocosAdUnit";
    public static final String GIFT_REDEEMCODE = "giftRedeemCode";
    public static final String VERIFY_PURCHASE_DATA = "verifyPurchaseData";
    public static final String RECOMMEND_GAME_LIST = "recommendGameList";
    public static final String REFRESH_ONLINE_NUM = "refreshOnlineNum";
    public static final String UPDATE_OTHER_GAME = "recordPlayedGame";
    public static final String ADMOB_POSITION_LIST = "admobPositionList";
    public static final String RECORD_SHOW_SUCCESSAD = "recordShowSuccessAd";
    public static final String TRADE = "trade";

    private static AppApi coreApi;

    /**
     * Synchronized, so threads asking at once still share one instance: the first call builds it
     * and later calls return it.
     */
    public static synchronized AppApi getCoreApi() {
        if (coreApi == null) {
            coreApi = RetrofitClient.createService(AppApi.class);
        }
        return coreApi;
    }
}
