/*
 * Talks to the private message service through PrivateMessageRestfulApi, using the base URL from
 * PmConfig. Topic and template fetches unwrap the response's "data" object via
 * extractDataCallback, and user info is parsed into a User. The notification call counts as
 * successful only when the response code is 200.
 */
package app.chat.repo;

import com.brivotec.network.api.PrivateMessageRestfulApi;
import com.brivotec.user.domain.User;

import e.u.d0.config.PmConfig;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.DefaultMapper;
import net.parser.JsonParser;
import app.share.parser.UserParser;

import org.json.JSONObject;

public class PrivateMessageRepository extends BaseRestApi<PrivateMessageRestfulApi> {

    public PrivateMessageRepository() {
        super(PmConfig.getInstance().getBaseUrl());
    }

    /**
     * Returns an adapter that forwards an error or a missing response as null data. Otherwise it
     * hands on only the nested "data" object, which is null when that key is absent.
     */
    public final Callback<JSONObject> extractDataCallback(final Callback<JSONObject> listener) {
        return (error, data) -> {
          if (listener == null) {
              return;
          }

          if (error != null || data == null) {
              listener.onComplete(error, null);

          } else {
              listener.onComplete(null, data.optJSONObject("data"));
          }
        };
    }

    public void fetchChatTopic2(Callback<JSONObject> listener) {
        this.getApi().fetchChatTopic().enqueue(new JsonObjectCallback<>(extractDataCallback(listener), DefaultMapper.getInstance()));
    }

    public void fetchSocialTemplates2(Callback<JSONObject> listener) {
        this.getApi().fetchSocialTemplates().enqueue(new JsonObjectCallback<>(extractDataCallback(listener), DefaultMapper.getInstance()));
    }

    public void postConversationMsg2(JSONObject body, Callback<JSONObject> listener) {
        // The body is sent as given, and the full response object is returned without unwrapping.
        this.getApi().postConversationMsg(toJsonBody(body)).enqueue(new JsonObjectCallback<>(listener, DefaultMapper.getInstance()));
    }

    public void getUserInfo2(String userId, Callback<User> callback) {
        this.getApi().getUserInfo(userId).enqueue(new JsonObjectCallback<>((Callback<JSONObject>) (error, data) -> {
            // A null response is replaced by an empty object before parsing, but a response that
            // lacks a "data" object hands null to UserParser.
            JSONObject userData = data != null ? data.optJSONObject("data") : new JSONObject();
            if (callback != null) {
                callback.onComplete(error, UserParser.getInstance().parse(userData));
            }
        }, DefaultMapper.getInstance()));
    }

    public void sendMessageNotification2(String userId1, String userId2, JSONObject data, Callback<Boolean> listener) {
        this.getApi().sendMessageNotification(userId1, userId2, toJsonBody(data)).enqueue(new JsonObjectCallback<>(listener, new JsonParser<Boolean, JSONObject>() {
            @Override
            public Boolean parse(JSONObject data) {
                // Success requires the body's "code" to equal 200; a missing code reads as 0 and
                // gives false.
                return data != null && data.optInt("code") == 200;
            }
        }));
    }
}
