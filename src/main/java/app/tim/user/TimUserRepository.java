/*
 * REST access for user signatures and online status, built on BaseRestApi with the configured base
 * URL. fetchUserSign2 requests a signature, parses it with SignatureParser, and caches a non-empty
 * result in UserPreference under the current user's id before passing the result to the caller.
 * getSign reads that cache. queryUserStatus2 posts user ids as JSON and parses the reply with
 * StatusParser.
 */
package app.tim.user;

import android.text.TextUtils;
import android.util.Log;

import com.brivotec.imsdk.tencent.repo.TimUserApi;

import chat.router.ChannelSpec;
import e.u.d0.config.PmConfig;
import net.draberex.BaseRestApi;
import app.callback4.Callback;
import app.error2.RequestError;
import net.melsatia.JsonObjectCallback;
import e.u.session.DefaultSession;
import e.u.ui.JsonBuilder;
import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;
import okhttp3.RequestBody;

import org.json.JSONArray;

import java.util.List;

public class TimUserRepository extends BaseRestApi<TimUserApi> {

    public UserPreference preference;

    public TimUserRepository() {
        super(PmConfig.getInstance().getBaseUrl());
        this.preference = new UserPreference();
    }

    public void fetchUserSign2(String uid, final Callback<String> callback) {
        Callback<String> originCallback = new Callback<String>() {
            @Override
            public void onComplete(RequestError error, String value) {
                // Only a successful, non-empty signature is cached, so a failure keeps the
                // previously cached value; the caller is told either way.
                if (error == null && !TextUtils.isEmpty(value)) {
                    preference.saveSign(value);
                }
                if (null != callback) {
                    callback.onComplete(error, value);
                }
            }
        };

        Log.d("TimUserRepository", "fetchUserSign: release <<<<");
        this.getApi().fetchUserSign("tencent", uid).enqueue(new JsonObjectCallback<>(originCallback, new SignatureParser()));
    }

    /**
     * Returns the cached signature for the current session user, or an empty string if none was
     * saved.
     */
    public String getSign() {
        return preference.getSign();
    }

    public void queryUserStatus2(List<String> allUserIDList, Callback<List<ChannelSpec>> callback) {
        JsonBuilder.JsonParamsBuilder builder = JsonBuilder.create();
        builder.put("sdk_name", "tencent");
        // The user ids go as a JSON array next to the sdk name in the request body.
        builder.put("user_ids", new JSONArray(allUserIDList));

        RequestBody body = toJsonBody(builder.build());
        this.getApi().queryUserStatus(body).enqueue(new JsonObjectCallback<>(callback, new StatusParser()));
    }

    /**
     * The key is the current session user's id, read at each call, so each user has a separate
     * cached signature in the "TimUserPreference" store.
     */
    public static class UserPreference extends PrefsStore {

        public UserPreference() {
            super(AppContextHolder.getContext(), "TimUserPreference");
        }

        public String getSign() {
            return this.getString2(DefaultSession.getInstance().getCurrentUser().id, "");
        }

        public void saveSign(String sign) {
            this.putString2(DefaultSession.getInstance().getCurrentUser().id, sign);
        }
    }
}
