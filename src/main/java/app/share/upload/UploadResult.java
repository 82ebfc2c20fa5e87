/*
 * Holds the final id and url of an uploaded file plus a mutable thumbnail, built by
 * UploadResultParser.
 */
package app.share.upload;

import android.text.TextUtils;

public class UploadResult {

    public final String id;
    public final String url;
    public String thumbnail;

    public UploadResult(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public UploadResult(String id, String url, String thumb, String image, String video) {
        this.id = id;
        this.url = url;
        this.thumbnail = thumb;
    }

    /**
     * Returns false for a null or empty id, such as the one produced when the response has no
     * "urls" object.
     */
    public boolean hasId() {
        return !TextUtils.isEmpty(id);
    }

    @Override
    public String toString() {
        return "UploadResult{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
