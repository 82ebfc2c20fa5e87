// Stand-in for the image preview library's entity: an image's url and its on-screen bounds, for the preview.
package com.previewlibrary.enitity;

import android.graphics.Rect;

public class ImageViewInfo {
    private final String url;
    private final Rect bounds;

    public ImageViewInfo(String url, Rect bounds) {
        this.url = url;
        this.bounds = bounds;
    }

    public String getUrl() {
        return url;
    }

    public Rect getBounds() {
        return bounds;
    }
}
