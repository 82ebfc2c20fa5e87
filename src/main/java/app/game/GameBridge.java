/*
 * Callback contract, extending BaseCallback, through which game code asks the host to create
 * banner, interstitial and video ads and reports payments, loading dismissal and ad errors.
 */
package app.game;

import app.sdk.core.base.mvp.BaseCallback;

public interface GameBridge extends BaseCallback  {
    void createBannerAd(String adUnitId, String output, String outputForClose, String outputForShow, int style);
    void createInterstitialAd(String adUnitId, String output, String outputForClose, String outputForShow, int style);
    void createVideoAd(String adUnitId, String output, String outputForClose, String outputForShow, int style);
    void payResult(String productId, String orderId);
    void dismissLoading();
    void adError(String output, int errorCode, String errorType, int outputType, int adType, String adIds);
}
