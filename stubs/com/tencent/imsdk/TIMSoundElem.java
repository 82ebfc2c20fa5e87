// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a voice element: a file path and its duration; once sent, its URL.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;
    String url;

    public TIMSoundElem() {
        super(TIMElemType.Sound);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The URL comes back through the callback; an unsent element has none. */
    public void getUrl(TIMValueCallBack<String> callback) {
        if (url != null) {
            callback.onSuccess(url);
        } else {
            callback.onError(6004, "not uploaded");
        }
    }
}
