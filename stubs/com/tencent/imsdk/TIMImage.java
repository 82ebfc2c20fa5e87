// Stand-in for the Tencent IM SDK (com.tencent.imsdk): one size of a sent image, with its URL.
package com.tencent.imsdk;

public class TIMImage {
    private final String url;

    public TIMImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
