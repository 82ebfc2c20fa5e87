/*
 * Lazily created singleton holding one NativeAdListener; notifyNativeAdUpdated forwards to it, and
 * release drops both the listener and the instance.
 */
package app.ad;

public class NativeAdManager {
    public static NativeAdManager sInstance;
    public static NativeAdManager getInstance() {
        if (sInstance == null) {
            sInstance = new NativeAdManager();
        }
        return sInstance;
    }
    public NativeAdListener nativeAdListener;
    /**
     * 释放资源
     */
    public void release() {
        nativeAdListener = null;
        sInstance = null;
    }
    /**
     * Replaces any earlier listener, so only the latest one receives updates.
     */
    public void setListener(NativeAdListener listener) {
        this.nativeAdListener = listener;
    }
    /**
     * emit 原生广告
     */
    public void notifyNativeAdUpdated() {
        if (nativeAdListener != null) {
            nativeAdListener.updateNativeAd();
        }
    }

}
