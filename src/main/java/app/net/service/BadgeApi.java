/*
 * Badge endpoints on the default service. The list fetches parse the response array into badges
 * through BadgeParser. The latest-badge fetch takes the raw JSON and parses it in a local
 * callback. saveWearBadges turns the chosen badges into a JSON array and posts it for the session
 * user.
 */
package app.net.service;

import android.text.TextUtils;

import app.share.parser.BadgeParser;
import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;
import app.error2.RequestError;
import app.core.net.parser.BooleanParser;
import app.core.config.ApiConstants;
import app.parse.PassthroughParser;
import app.query.BooleanQuery;
import app.query.DataQuery;
import app.userconfig.UserSession;
import com.brivotec.user.domain.Badge;
import com.syvano.api.BadgeRestfulApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeApi extends BaseRestApi<BadgeRestfulApi> {
    public BadgeApi() {
        super(ApiConstants.DEFAULT_SERVICE);
    }

    public void fetchUserBadgeDetail(String userId, String medalId, DataQuery<List<Badge>> callback) {
        getApi().getUserBadgeDetail(userId, medalId).enqueue(new JsonArrayCallback<>(callback, BadgeParser.getInstance()));
    }

    public void fetchUserBadges(String userId, DataQuery<List<Badge>> callback) {
        getApi().getUserBadge(userId).enqueue(new JsonArrayCallback<>(callback, BadgeParser.getInstance()));
    }

    /**
     * The response passes through unchanged and is parsed here, so the caller is called only when
     * a response arrives, always with a null error; a failed request never reaches it.
     */
    public void fetchLatestBadge(String userId, final DataQuery<Badge> callback) {
        DataQuery query = new DataQuery<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject response) {
                if (response != null && callback != null) {
                    callback.onComplete(null, BadgeParser.getInstance().parseBadge(response));
                }
            }
        };

        getApi().getLatestBadge(userId).enqueue(new JsonObjectCallback<>(query, new PassthroughParser()));
    }

    public void fetchWearBadges(String userId, DataQuery<List<Badge>> callback) {
        getApi().getWearBadge(userId).enqueue(new JsonArrayCallback<>(callback, BadgeParser.getInstance()));
    }

    /**
     * Badges with an empty id are skipped, and the rest need numeric ids because Integer.valueOf
     * parses them, e.g. id "12" with sortOrder 1 gives {"medal_id":12,"position":1}. A
     * JSONException is printed and nothing is sent.
     */
    public void saveWearBadges(List<Badge> badges, BooleanQuery callback) {
        try {
            JSONArray keys = new JSONArray();
            for (int i = 0; i < badges.size(); i++) {
                Badge badge = badges.get(i);
                String badgeId = badge.id;
                if (TextUtils.isEmpty(badgeId)) {
                    continue;
                }

                JSONObject json = new JSONObject();
                String id = TextUtils.isEmpty(badge.id) ? "0" : badge.id;
                json.put("medal_id", Integer.valueOf(id));
                int sortOrder = badge.sortOrder;
                // sortOrder is sent as-is, as the position.
                json.put("position", sortOrder);
                keys.put(json);
            }

            // Body is a JSON array, e.g. [{"medal_id":12,"position":1}]; an empty or all-skipped
            // list sends "[]".
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), keys.toString());
            // The list is saved for whoever is logged in, not for a given user, so a session user
            // must exist.
            String userId = UserSession.getInstance().getUser().id;
            getApi().saveWearBadge(userId, requestBody).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
