/*
 * Implements TokenRepository over a REST API from BaseRestApi, built with PushManager's
 * getPushToken() value. Each response is parsed into a Boolean by BooleanParser and delivered to
 * the caller's callback.
 */
package e.u.q0.push.token;

import android.text.TextUtils;

import push.PushManager;
import net.draberex.BaseRestApi;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import net.melsatia.JsonObjectCallback;
import e.u.ui.JsonBuilder;
import com.brivotec.push.token.repo.TokenRestfulApi;
import org.json.JSONObject;

public class TokenRepositoryImpl extends BaseRestApi<TokenRestfulApi> implements TokenRepository {

    public TokenRepositoryImpl() {
        super(PushManager.getInstance().getPushToken());
    }

    public void unbindToken(String type, Callback<Boolean> callback) {
        getApi().unbindPushToken(type).enqueue(new JsonObjectCallback<>(callback, BooleanParser.instance()));
    }

    @Override
    public void bindToken(String type, String token, Callback<Boolean> callback) {
        // An empty type or token returns without sending anything and without invoking the
        // callback.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(token)) {
            return;
        }

        // Likewise, nothing is sent and no callback fires while PushManager reports push as
        // disabled.
        boolean enabled = PushManager.getInstance().isEnabled();
        if (!enabled) {
            return;
        }

        // The body is a JSON object with the single field push_token; the type travels as a
        // separate argument of the API call.
        JSONObject jsonObject = JsonBuilder.newBuilder().put("push_token", token).build();
        getApi().bindPushToken(type, toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<>(callback, BooleanParser.instance()));
    }

    @Override
    public void unbindAll(Callback<Boolean> callback) {
        // Sends the type "all" through unbindToken.
        unbindToken("all", callback);
    }
}
