/*
 * Reads and writes the find-me setting as an integer status. The read maps a null body to 0 and
 * otherwise reads status, where optInt also yields 0 when the key is absent, so both cases look
 * the same to the callback. The write posts the status in a JSON body and hands the raw response
 * JSON back through DefaultMapper.
 */
package app.chat.repo;

import com.brivotec.network.api.PrivateUserRestfulApi;

import e.u.ui.JsonBuilder;
import app.chat.sdk.ChatSdk;
import net.draberex.BaseRestApi;
import app.callback4.Callback;
import net.melsatia.JsonObjectCallback;
import app.core.net.parser.DefaultMapper;

import org.json.JSONObject;

public class PrivateUserService extends BaseRestApi<PrivateUserRestfulApi> {

    public PrivateUserService() {
        super(ChatSdk.getSecretKey());
    }

    public void fetchFindMeStatus(Callback<Integer> callback) {
        getApi().fetchFindMeSetting().enqueue(new JsonObjectCallback<JSONObject>((error, data) -> {
            if (callback != null) {
                callback.onComplete(error, data == null ? 0 : data.optInt("status"));
            }

        }, DefaultMapper.getInstance()));
    }

    public void updateFindMeStatus(int status, Callback<JSONObject> callback) {
        JsonBuilder.JsonParamsBuilder jsonBuilder = JsonBuilder.builder();
        jsonBuilder.put("status", status);

        JSONObject jsonObject = jsonBuilder.build();
        getApi().putFindMeSetting(toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<JSONObject>(callback, DefaultMapper.getInstance()));
    }
}
