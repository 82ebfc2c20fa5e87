/*
 * Builds TGUser lists for clan members from JSON. It fills in profile fields, VIP info and clan
 * data such as contribution, role and application time. parseMembersByType reads the members array
 * and hands it to parseUsers along with a level value that every user receives; parseMembers does
 * the same with a fixed value. The Companion mirrors getInstance for Kotlin-style callers.
 */
package app.chat.json;

import app.core2.TGUserExtKt;
import com.syvano.TGUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClanMemberParser {

    public static final Companion Companion = new Companion(null);

    public static final ClanMemberParser instance = new ClanMemberParser();

    public static final ClanMemberParser getInstance() {
        return instance;
    }

    /**
     * array must be non-null, or checkNotNullParameter throws. Each element must be an object.
     */
    public final List<TGUser> parseUsers(JSONArray array, int defaultLevel) {
        Intrinsics.checkNotNullParameter(array, "array");
        List<TGUser> users = new ArrayList<>();
        int length = array.length();

        for (int i = 0; i < length; ++i) {
            JSONObject json = array.optJSONObject(i);
            TGUser user = new TGUser();
            String userId = json.optString("id");
            user.id = userId;
            // Falls back to user_id when id is absent or empty, so records keyed either way still
            // get an id.
            if (userId == null || userId.length() == 0) {
                user.id = json.optString("user_id");
            }

            user.nickname = json.optString("name");
            user.email = json.optString("avatar");
            // gender defaults to boy when the key is missing.
            user.gender = json.optString("gender", "boy");
            user.score = json.optInt("level");
            // VIP info is parsed from the same member object, not from a nested one.
            user.setVipInfo(VipInfoParser.getInstance().parse(json));
            TGUserExtKt.setFamilyExp(user, json.optLong("contribution"));
            TGUserExtKt.setFamilyRole(user, json.optInt("role"));
            String appliedAt = json.optString("applied_at");
            Intrinsics.checkNotNullExpressionValue(appliedAt, "json.optString(\"applied_at\")");
            TGUserExtKt.setAppliedAt(user, appliedAt);
            // Every user in one call gets the same defaultLevel, whatever the JSON says.
            user.level3 = defaultLevel;
            users.add(user);
        }

        return users;
    }

    public final List<TGUser> parseMembers(JSONObject json) {
        // Passes 1281 through as the level given to every member.
        return this.parseMembersByType(json, 1281);
    }

    /**
     * A null json or a missing members array gives an empty list.
     */
    public final List<TGUser> parseMembersByType(JSONObject json, int role) {
        List<TGUser> members = new ArrayList<>();
        if (json == null) {
            return members;
        }

        JSONArray memberArray = json.optJSONArray("members");
        if (memberArray != null) {
            members.addAll(parseUsers(memberArray, role));
        }

        return members;
    }

    public ClanMemberParser() {
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ClanMemberParser getInstance() {
            return ClanMemberParser.getInstance();
        }

    }
}
