/*
 * REST client whose four methods each send a DELETE, GET, POST or PUT through the JSHttpApi from
 * getApi(). Each one enqueues the call with a JsonObjectCallback that pairs the caller's Callback
 * with a fresh DefaultMapper.
 */
package jsbridge.http;

import com.brivotec.jsbridge.http.JSHttpApi;

import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.DefaultMapper;

import org.json.JSONObject;

public class JsHttpClient extends BaseRestApi<JSHttpApi> {
    public JsHttpClient() {
        super("http://jsbridge.com");
    }

    public void deleteJson(String url, Callback<JSONObject> callback) {
        getApi()
                .delete(url)
                .enqueue(new JsonObjectCallback<>(callback, DefaultMapper.create()));
    }

    public void getJson(String url, Callback<JSONObject> callback) {
        getApi()
                .get(url)
                .enqueue(new JsonObjectCallback<>(callback, DefaultMapper.create()));
    }

    /**
     * POST and PUT turn the JSONObject into a request body with the inherited toJsonBody before
     * sending.
     */
    public void postJson(String url, JSONObject json, Callback<JSONObject> callback) {
        getApi()
                .post(url, toJsonBody(json))
                .enqueue(new JsonObjectCallback<>(callback, DefaultMapper.create()));
    }

    public void putJson(String url, JSONObject json, Callback<JSONObject> callback) {
        getApi()
                .put(url, toJsonBody(json))
                .enqueue(new JsonObjectCallback<>(callback, DefaultMapper.create()));
    }
}
