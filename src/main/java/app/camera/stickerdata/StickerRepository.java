/*
 * Fetches border and sticker JSON for a given language from the REST service at the URL passed to
 * the constructor. Each request is queued with a JsonObjectCallback that wraps the caller's
 * callback together with DefaultMapper, so the caller receives the result as a JSONObject.
 */
package app.camera.stickerdata;

import com.brivotec.camera.ui.repo.StickerRestfulApi;

import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.DefaultMapper;

import org.json.JSONObject;

public class StickerRepository extends BaseRestApi<StickerRestfulApi> {

    public StickerRepository(String serviceUrl) {
        super(serviceUrl);
    }

    public void loadBorders(String language, Callback<JSONObject> callback) {
        getApi().fetchBorders(language).enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }

    public void loadSticker(String language, Callback<JSONObject> callback) {
        getApi().fetchSticker(language).enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }
}
