/*
 * Adapts a raw JSON response into a list of integer gift pack ids for a wrapped callback;
 * DrasaFenRepository.fetchDrasaFen2 uses it this way.
 */
package app.chat.repo;

import app.error2.RequestError;
import app.callback4.Callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GiftPackIdsCallback<T> implements Callback<JSONObject> {

    /**
     * May be null, in which case the built list is dropped.
     */
    public final Callback origin;

    /**
     * Collects the integers under "gift_pack_ids" and passes them on to the wrapped callback.
     */
    @Override
    public final void onComplete(RequestError error, JSONObject data) {
        // A list is always built, so a null response or a missing array yields an empty list
        // rather than null. For example, {"gift_pack_ids":[4,9]} yields [4,9].
        List result = new ArrayList();
        if (data != null) {
            JSONArray giftPackIdsJsonArray = data.optJSONArray("gift_pack_ids");
            if (giftPackIdsJsonArray != null) {
                int index = 0;
                int length = giftPackIdsJsonArray.length();
                if (length > 0) {
                    do {
                        int i = index;
                        index++;
                        // optInt turns a non-numeric entry into 0 instead of throwing.
                        result.add(giftPackIdsJsonArray.optInt(i));
                    } while (index < length);
                }
            }
        }
        Callback callback = origin;
        if (callback != null) {
            Callback callback2 = callback;
            callback2.onComplete(error, result);
        }
    }

    public GiftPackIdsCallback(Callback origin) {
        super();
        this.origin = origin;
    }
}
