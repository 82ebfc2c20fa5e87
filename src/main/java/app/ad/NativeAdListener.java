/*
 * Callback that NativeAdManager invokes to announce native ad updates.
 */
package app.ad;

public interface NativeAdListener {
    void updateNativeAd();
}
