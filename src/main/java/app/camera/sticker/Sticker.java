/*
 * Holds one sticker or border entry: its id, image url, width, height, type and list position. A
 * type of -1 marks a placeholder, and hasUrl is false for a null or empty url.
 */
package app.camera.sticker;

import android.text.TextUtils;

public class Sticker {

    public String stickerId = "";
    public String url = "";
    public int width;
    public int height;
    public int type;
    public int order;

    public Sticker() {
    }

    public Sticker(int type) {
        this.type = type;
    }

    public Sticker(String stickerId, String url) {
        this.stickerId = stickerId;
        this.url = url;
    }

    public boolean isPlaceholder() {
        return type == -1;
    }

    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }
}
