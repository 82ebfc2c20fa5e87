/*
 * Parses a response body as a JSON array for the shared callback flow, giving the parser null when
 * the body cannot be read or parsed.
 */
package net.melsatia;

import okhttp3.ResponseBody;

import app.callback4.Callback;
import net.parser.JsonParser;

import org.json.JSONArray;

import retrofit2.Response;

public class JsonArrayCallback<D> extends BaseCallback<JSONArray, D> {

    public JsonArrayCallback(Callback<D> listener, JsonParser<D, JSONArray> parser) {
        super(listener, parser);
    }

    @Override
    public JSONArray parseResponse(Response<ResponseBody> response) {
        JSONArray jsonResponse = null;
        try {
            if (response != null) {
                // Reading the body consumes it, so this can run only once per response.
                jsonResponse = new JSONArray(response.body().string());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return jsonResponse;
    }
}
