package app.net.service;

import android.text.TextUtils;

import com.syvano.Feed;
import com.syvano.RecentVisitor;
import com.syvano.TGUser;
import com.syvano.TogoContacts;
import com.syvano.api.UserRestfulApi;

import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;

import app.callback4.Callback;
import app.core.config.ApiConstants;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;
import app.parse.feed.RecentVisitorParser;
import app.query.BooleanQuery;
import app.query.DataQuery;
import app.user.json.UserListParser;
import app.user.json.UserParser;
import app.userconfig.UserSession;
import e.u.ui.JsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The user service of the app's REST API (com.syvano.api.UserRestfulApi): registration, profiles,
 * follows, visitors, contacts and referrals.
 */
public class UserService extends BaseRestApi<UserRestfulApi> {
    /** The install referrer sent with a registration; the channel's one when the store gave none. */
    public static String referrerCode = "";
    public static String fallbackReferrer = "";

    public UserService() {
        this(ApiConstants.BASE_URL);
    }

    public UserService(String baseUrl) {
        super(baseUrl);
    }

    public static void setReferrerCode(String code) {
        referrerCode = code;
    }

    public static void setFallbackReferrer(String referrer) {
        fallbackReferrer = referrer;
    }

    /**
     * The registration body: a "user_info" object with the account source, the phone (kept in
     * language, as the login platforms fill it) or the account id, the SMS code when given, and
     * the referrer.
     */
    public static JSONObject buildUserInfo(TGUser user, String code) {
        JsonBuilder.JsonParamsBuilder info = JsonBuilder.newBuilder();
        info.put("source", user.accountType);
        info.putValue("name", user.nickname);
        info.putValue("gender", user.gender);
        info.putValue("email", user.email);
        info.putValue("avatar", user.avatarUrl);
        boolean phoneLogin = user.isSmsLogin() || user.isTcLogin() || user.isAndroid();
        info.putValue("phone", phoneLogin ? user.language : user.phone);
        info.put("source_uid", phoneLogin ? user.language : user.id);
        info.putValue("code", code);
        info.putValue("referrer", TextUtils.isEmpty(referrerCode) ? fallbackReferrer : referrerCode);
        JSONObject root = new JSONObject();
        JsonBuilder.put(root, "user_info", info.build());
        return root;
    }

    /** Registers a device ("android") account. */
    public void followTgUser(TGUser user, Callback<JSONObject> cb) {
        followTgUserWithCode(user, "", cb);
    }

    /** Registers or logs in an account, with the SMS code that proves the phone. */
    public void followTgUserWithCode(TGUser user, String code, Callback<JSONObject> cb) {
        getApi().register(null, toJsonBody(buildUserInfo(user, code)))
                .enqueue(new JsonObjectCallback<>(cb, DefaultMapper.getInstance()));
    }

    public void fetchUser(String userId, DataQuery<TGUser> cb) {
        // As the other user API does, the session's token goes into the profile, which then parses valid.
        getApi().fetchProfile(userId).enqueue(new JsonObjectCallback<>(cb, json -> UserParser.getInstance()
                .parse(JsonBuilder.put(json, "token", UserSession.getInstance().getUserAlias()))));
    }

    public void updateAvatar(String avatarUrl, String fileId, BooleanQuery cb) {
        JSONObject body = new JSONObject();
        JsonBuilder.put(body, "avatar", avatarUrl);
        JsonBuilder.put(body, "file_id", fileId);
        // The answer is the saved user.
        getApi().updateUserAvatar(toJsonBody(body))
                .enqueue(new JsonObjectCallback<>(cb, json -> json.has("id")));
    }

    public void fetchRecentVisitors2(String userId, int count, String cursor, String action, DataQuery<RecentVisitor> cb) {
        getApi().fetchRecentVisitors(userId, String.valueOf(count), nullIfEmpty(action), nullIfEmpty(cursor))
                .enqueue(new JsonObjectCallback<>(cb, new RecentVisitorParser()));
    }

    /** The visitors' count with the latest few of them. */
    public void fetchRecentVisitorsAll(String userId, DataQuery<RecentVisitor> cb) {
        fetchRecentVisitors2(userId, 3, null, null, cb);
    }

    public void fetchFollowing2(String userId, String cursor, DataQuery<List<TGUser>> cb) {
        getApi().fetchFollowing(userId, nullIfEmpty(cursor)).enqueue(new JsonArrayCallback<>(cb, new app.parse.feed.UserListParser()));
    }

    public void fetchFans2(String userId, String cursor, DataQuery<List<TGUser>> cb) {
        getApi().fetchFans(userId, nullIfEmpty(cursor)).enqueue(new JsonArrayCallback<>(cb, new app.parse.feed.UserListParser()));
    }

    public void followUser2(String userId, String source, BooleanQuery cb) {
        getApi().followUser(userId, nullIfEmpty(source), null)
                .enqueue(new JsonObjectCallback<>(cb, BooleanParser.getInstance()));
    }

    public void unFollowUser2(String userId, String source, BooleanQuery cb) {
        getApi().unFollowUser(userId, nullIfEmpty(source))
                .enqueue(new JsonObjectCallback<>(cb, BooleanParser.getInstance()));
    }

    /** The users who liked a feed, paged after the cursor. */
    public void fetchGreatUsers(Feed feed, String cursor, DataQuery<List<TGUser>> cb) {
        getApi().fetchGreatRecord(feed.feedId, nullIfEmpty(cursor)).enqueue(new JsonObjectCallback<>(cb, new UserListParser()));
    }

    /** A refetch ("render") asks for as many users as a first fetch. */
    public void fetchRecommendedUsers(boolean render, DataQuery<List<TGUser>> cb) {
        getApi().fetchRecFollow("20").enqueue(new JsonObjectCallback<>(cb, new UserListParser()));
    }

    public void followBatchUsers2(List<String> userIds, BooleanQuery cb) {
        JSONObject body = new JSONObject();
        JsonBuilder.put(body, "user_ids", new JSONArray(userIds));
        getApi().followBatchUsers(toJsonBody(body)).enqueue(new JsonObjectCallback<>(cb, BooleanParser.getInstance()));
    }

    public void uploadContacts2(List<TogoContacts> contacts, BooleanQuery cb) {
        JSONArray list = new JSONArray();
        for (TogoContacts contact : contacts) {
            JSONObject item = new JSONObject();
            JsonBuilder.put(item, "name", contact.contactName);
            JsonBuilder.put(item, "phone", contact.phone);
            list.put(item);
        }
        JSONObject body = new JSONObject();
        JsonBuilder.put(body, "contacts", list);
        getApi().uploadContacts(toJsonBody(body)).enqueue(new JsonObjectCallback<>(cb, BooleanParser.getInstance()));
    }

    public void fetchFriendsRegistInfos2(DataQuery<List<TGUser>> cb) {
        getApi().fetchFriendsRegistInfos().enqueue(new JsonObjectCallback<>(cb, new UserListParser()));
    }

    public void bindReferral2(long inviterId, Callback<Boolean> cb) {
        JSONObject body = new JSONObject();
        JsonBuilder.put(body, "inviter_id", inviterId);
        getApi().bindReferral(toJsonBody(body)).enqueue(new JsonObjectCallback<>(cb, BooleanParser.getInstance()));
    }

    public void queryBindReferral2(Callback<JSONObject> cb) {
        getApi().queryBindReferral().enqueue(new JsonObjectCallback<>(cb, DefaultMapper.getInstance()));
    }
}
