/*
 * Account calls on the account service: binding and unbinding a third-party login, setting a
 * password, password login and checking an SMS code. Calls that answer with a user go through
 * wrapUserCallback, which turns the raw JSON into a TGUser by way of UserSession. The password and
 * SMS-check calls parse only a success flag. bindAccount2, postPassword2 and unbindAccount2 read
 * the user id from the session user, so they need one logged in; pwdLogin2 and verifySmsCode2 do
 * not.
 */
package app.net.service;

import androidx.annotation.NonNull;

import app.user.repository.UserRepository;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.error2.RequestError;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import e.u.ui.JsonBuilder;
import e.u.ui.JsonBuilder.JsonParamsBuilder;
import app.core.config.ApiConstants;
import app.parse.PassthroughParser;
import app.query.BooleanQuery;
import app.userconfig.UserSession;
import com.syvano.TGUser;
import com.syvano.api.BindAccountRestfulApi;

import org.json.JSONObject;

public class BindAccountApi extends BaseRestApi<BindAccountRestfulApi> {
    public BindAccountApi() {
        super(ApiConstants.ACCOUNT_SERVICE);
    }

    // Turns the account response into a user, keeping the current token when the response has none
    @NonNull
    public final Callback<JSONObject> wrapUserCallback(final Callback<TGUser> callback) {
        // A null response yields a null user; the error is forwarded as it came, alongside any
        // parsed user.
        return new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject response) {
                TGUser tgUser = null;
                if (response != null) {
                    if (!response.has("token")) {
                        String token = UserSession.getInstance().getToken();
                        JsonBuilder.put(response, "token", token);
                    }

                    tgUser = UserSession.getInstance().parseUser(response);
                }

                if (callback != null) {
                    callback.onComplete(error, tgUser);
                }
            }
        };
    }

    /**
     * source and source_uid are always set, while the code, gmail and name go through putNullable
     * as optional fields.
     */
    public void bindAccount2(final String source, final String sourceUid, final String smsCode, final String gmail, final String name, final Callback<TGUser> callback) {
        TGUser user = UserSession.getInstance().getUser();
        JSONObject json = new JsonParamsBuilder()
                .put("source", source)
                .put("source_uid", sourceUid)
                .putNullable("vcode", smsCode)
                .putNullable("gmail", gmail)
                .putNullable("name", name)
                .build();

        retrofit2.Call apiCall = getApi().bindAccount(user.id, toJsonBody(json));
        JsonObjectCallback jsonObjectCallback = new JsonObjectCallback<>(wrapUserCallback(callback), new PassthroughParser());
        apiCall.enqueue(jsonObjectCallback);
    }

    public void postPassword2(String password, BooleanQuery callback) {
        TGUser user = UserSession.getInstance().getUser();
        JSONObject json = new JsonParamsBuilder()
                .put("password", password)
                .build();

        retrofit2.Call apiCall = getApi().postPassword(user.id, toJsonBody(json));
        apiCall.enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }


    /**
     * The phone number serves as source_uid with source "sms". The request JSON, password
     * included, is handed with the user callback to UserRepository.wrapWithResultEvent, which
     * wraps the parsing callback from outside.
     */
    public void pwdLogin2(final String phoneNum, final String password, final Callback<TGUser> callback) {
        JSONObject json = new JsonParamsBuilder()
                .put("password", password)
                .put("source", "sms")
                .put("source_uid", phoneNum)
                .build();


        retrofit2.Call apiCall = getApi().pwdLogin(toJsonBody(json));
        Callback<JSONObject> callbackWrapper = UserRepository.wrapWithResultEvent(wrapUserCallback(callback), json);
        apiCall.enqueue(new JsonObjectCallback<>(callbackWrapper, new PassthroughParser()));
    }

    /**
     * The source and openId go as call arguments, not a JSON body, and the answer is parsed into
     * the updated user.
     */
    public void unbindAccount2(String source, String openId, final Callback<TGUser> callback) {
        TGUser user = UserSession.getInstance().getUser();
        retrofit2.Call apiCall = getApi().unbindAccount(user.id, source, openId);
        JsonObjectCallback jsonObjectCallback = new JsonObjectCallback<>(wrapUserCallback(callback), new PassthroughParser());
        apiCall.enqueue(jsonObjectCallback);
    }

    /**
     * Only a success flag comes back; no user or token is produced here.
     */
    public void verifySmsCode2(String smsNum, String smsCode, BooleanQuery callback) {
        JSONObject json = new JsonParamsBuilder()
                .put("account_type", "sms")
                .put("account_id", smsNum)
                .put("vcode", smsCode)
                .build();

        retrofit2.Call apiCall = getApi().verifySmsCode(toJsonBody(json));
        apiCall.enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }
}
