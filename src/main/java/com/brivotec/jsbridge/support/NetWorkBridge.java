/*
 * Exposes HTTP DELETE, GET, POST and PUT calls to a web page through a bridge. Each verb handler
 * reads "url" (and, for post and put, the nested "params" object) from its JSON arguments and
 * hands them to the shared JsHttpClient. The asynchronous result then goes through respond back to
 * the page's callback. A handler returns without ever invoking the callback when isDetached() or
 * isUrlEmpty(params) is true. onSocketSend forwards its arguments through dispatch and then
 * reports success at once.
 */
package com.brivotec.jsbridge.support;

import android.webkit.WebView;

import jsbridge.JsCallback;
import jsbridge.http.JsHttpClient;
import app.core.net.callback.RequestCallback;
import app.error2.RequestError;
import e.u.ui.JsonBuilder;

import org.json.JSONObject;

public class NetWorkBridge extends BaseBridge {

  /**
   * One client instance is shared by every verb handler of this bridge.
   */
  public JsHttpClient client = new JsHttpClient();

  public NetWorkBridge(String interfaceName, WebView webView) {
    super(interfaceName, webView);
  }

  public void delete(JSONObject params, final JsCallback callback) {
    if (isDetached() || isUrlEmpty(params)) {
      return;
    }
    String url = params.optString("url");
    client.deleteJson(url, new RequestCallback<JSONObject>() {
      @Override
      public void onComplete(RequestError error, JSONObject response) {
        respond(callback, error, response);
      }
    });
  }

  public void get(JSONObject params, final JsCallback callback) {
    if (isDetached() || isUrlEmpty(params)) {
      return;
    }
    String url = params.optString("url");
    client.getJson(url, new RequestCallback<JSONObject>() {
      @Override
      public void onComplete(RequestError error, JSONObject response) {
        respond(callback, error, response);
      }
    });
  }

  public void onSocketSend(JSONObject params, final JsCallback callback) {
    dispatch("onSocketSend", params, callback);
    // Success is reported right after dispatch returns, without waiting for any outcome of the
    // send.
    callbackSuccess(callback);
  }

  public void post(JSONObject params, final JsCallback callback) {
    if (isDetached() || isUrlEmpty(params)) {
      return;
    }

    String url = params.optString("url");
    // optJSONObject yields null when "params" is missing or is not an object, and that null is
    // passed on to postJson as is.
    JSONObject realParams = params.optJSONObject("params");
    client.postJson(url, realParams, new RequestCallback<JSONObject>() {
      @Override
      public void onComplete(RequestError error, JSONObject response) {
        respond(callback, error, response);
      }
    });
  }

  public void put(JSONObject params, final JsCallback callback) {
    if (isDetached() || isUrlEmpty(params)) {
      return;
    }

    String url = params.optString("url");
    // As in post, a missing or non-object "params" reaches putJson as null.
    JSONObject realParams = params.optJSONObject("params");
    client.putJson(url, realParams, new RequestCallback<JSONObject>() {
      @Override
      public void onComplete(RequestError error, JSONObject response) {
        respond(callback, error, response);
      }
    });
  }

  /**
   * With an error, the server body is discarded and replaced by an object holding err_code and
   * err_msg from the RequestError. The page therefore gets either the response JSON or this error
   * shape through the same callback. Without an error, data is passed on unchanged, even if null.
   */
  public final void respond(JsCallback callback, RequestError error, JSONObject data) {
    if (error != null) {
      JsonBuilder.JsonParamsBuilder builder = new JsonBuilder.JsonParamsBuilder();
      builder.put("err_code", error.code);
      builder.put("err_msg", error.reason);
      data = builder.build();
    }
    BaseBridge.invokeCallback(callback, data);
  }
}
