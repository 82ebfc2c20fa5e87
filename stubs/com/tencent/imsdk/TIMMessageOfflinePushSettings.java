// Stand-in for the Tencent IM SDK (com.tencent.imsdk): how a message shows as a push when its receiver is offline.
package com.tencent.imsdk;

public class TIMMessageOfflinePushSettings {
    private AndroidSettings androidSettings = new AndroidSettings();
    private String descr;
    private byte[] ext;

    public AndroidSettings getAndroidSettings() {
        return androidSettings;
    }

    public void setAndroidSettings(AndroidSettings androidSettings) {
        this.androidSettings = androidSettings;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public static class AndroidSettings {
        private String title;

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
