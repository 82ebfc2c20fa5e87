/*
 * Reads an upload's id, url and thumbnail from a JSON object into an UploadResult, through one
 * lazily created shared instance.
 */
package app.share.upload;

import net.parser.JsonParser;

import org.json.JSONObject;

public class UploadResultParser implements JsonParser<UploadResult, JSONObject> {

    public static volatile UploadResultParser INSTANCE = null;

    /**
     * Double-checked locking. Because INSTANCE is volatile, other threads see the instance only
     * after it is fully constructed.
     */
    public static UploadResultParser getInstance() {
        if (INSTANCE == null) {
            synchronized (UploadResultParser.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UploadResultParser();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public UploadResult parse(JSONObject jsonObject) {
        // Null input still gives a result, with an empty id and url, so callers test hasId rather
        // than null.
        if (jsonObject == null) {
            return new UploadResult("", "");
        }
        // Missing keys become "" through optString.
        String id = jsonObject.optString("id");
        String url = jsonObject.optString("url");
        String thumb = jsonObject.optString("thumb");
        String image = jsonObject.optString("image");
        String video = jsonObject.optString("video");
        return new UploadResult(id, url, thumb, image, video);
    }
}
