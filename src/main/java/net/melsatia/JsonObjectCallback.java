/*
 * Parses a response body as a JSON object for the shared callback flow.
 */
package net.melsatia;

import okhttp3.ResponseBody;

import app.callback4.Callback;
import net.parser.JsonParser;

import org.json.JSONObject;

import retrofit2.Response;

public class JsonObjectCallback<D> extends BaseCallback<JSONObject, D> {

    public JsonObjectCallback(Callback<D> listener, JsonParser<D, JSONObject> parser) {
        super(listener, parser);
    }

    @Override
    public JSONObject parseResponse(Response<ResponseBody> response) {
        JSONObject jsonResponse;
        try {
            // Null only when the response is null; a body that fails to read or parse yields an
            // empty JSONObject instead, so the parser sees no fields rather than null.
            jsonResponse = response != null ? new JSONObject(response.body().string()) : null; // 这里json字串转json对象
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            jsonResponse = new JSONObject();
        }
        return jsonResponse;
    }
}
