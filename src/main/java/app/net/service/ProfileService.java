/*
 * Sends a profile's editable fields to the user service and turns the answer into a TGUser. When
 * the answer's id is the session user's own, the session saves it and the saved copy is returned;
 * any other answer is only parsed. The callback receives null with the error when there is no
 * answer.
 */
package app.net.service;

import com.syvano.TGUser;
import com.syvano.api.UserRestfulApi;

import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;

import app.callback4.Callback;
import app.core.config.ApiConstants;
import app.core.net.parser.DefaultMapper;
import app.user.json.UserParser;
import app.userconfig.UserSession;
import app.query.DataQuery;
import e.u.ui.JsonBuilder;

import org.json.JSONObject;

/**
 * Edits a profile through the app's user service. The answer is the saved profile; the current
 * user's is kept in the session, with the session's token.
 */
public class ProfileService extends BaseRestApi<UserRestfulApi> {

    public ProfileService() {
        super(ApiConstants.BASE_URL);
    }

    public void updateProfile(TGUser user, DataQuery<TGUser> cb) {
        // The server's keys differ from the field names: nickname goes as "name", signature as
        // "announcement" and region2 as "lang".
        JsonBuilder.JsonParamsBuilder params = JsonBuilder.newBuilder();
        params.put("name", user.nickname);
        params.put("gender", user.gender);
        params.put("birthday", user.birthday);
        params.put("announcement", user.signature);
        params.put("country", user.country);
        params.put("lang", user.region2);
        params.put("address", user.address);
        params.put("eighteen", user.eighteen);
        Callback<JSONObject> saveCb = (error, response) -> {
            TGUser result = null;
            // The returned "id" decides whether this edit was to the logged-in user.
            if (response != null && UserSession.getInstance().isSelf(response.optString("id"))) {
                // Writes the session alias under "token" into the answer, so the user that
                // saveUser stores carries it.
                JsonBuilder.put(response, "token", UserSession.getInstance().getUserAlias());
                result = UserSession.getInstance().saveUser(response);
            } else if (response != null) {
                result = UserParser.getInstance().parse(response);
            }
            // With no response, result stays null and the caller gets only the error.
            cb.onComplete(error, result);
        };
        getApi().updateUserProfile(user.id, toJsonBody(params.build()))
                .enqueue(new JsonObjectCallback<>(saveCb, DefaultMapper.getInstance()));
    }

    public void updateUser(TGUser user, DataQuery<TGUser> cb) {
        // Sends the same request as updateProfile.
        updateProfile(user, cb);
    }
}
