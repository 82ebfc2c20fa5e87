package net.melsatia;

import l.h0;

import app.callback4.Callback;
import net.parser.JsonParser;

import org.json.JSONArray;

import p.r_2;

public class JsonArrayCallback<D> extends BaseCallback<JSONArray, D> {

    public JsonArrayCallback(Callback<D> listener, JsonParser<D, JSONArray> parser) {
        super(listener, parser);
    }

    /**
     * A null response or an unparsable body returns null, so the parser must accept a null array.
     */
    @Override
    public JSONArray parseResponse(r_2<h0> response) {
        JSONArray jsonResponse = null;
        try {
            if (response != null) {
                jsonResponse = new JSONArray(response.a().i());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return jsonResponse;
    }
}
