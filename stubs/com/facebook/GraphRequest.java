// Stand-in for the Facebook SDK's Graph request. There is no
// Graph server: the "me" request answers from the signed-in account that the access token holds,
// with the asked fields that the account has (id, name, picture), on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public final AccessToken accessToken;
    public final GraphJSONObjectCallback callback;
    public Bundle parameters = new Bundle();

    public GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = me();
            callback.onCompleted(me, new GraphResponse(me));
        });
    }

    public JSONObject me() {
        String[] account = accessToken.account.split(",", -1);
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                if (field.equals("id")) {
                    me.put("id", account[0]);
                } else if (field.equals("name") && account.length > 1) {
                    me.put("name", account[1]);
                } else if (field.startsWith("picture") && account.length > 2) {
                    me.put("picture", new JSONObject().put("data", new JSONObject().put("url", account[2])));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }

    /** Told of a Graph request's JSON answer. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
