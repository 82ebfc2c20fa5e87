/*
 * Builds a TGUser from a full user object by filling it in place through fillUser, so the same
 * routine also fills a linked user nested under cp. Fields come straight from keys using the
 * optString, optBoolean, optInt and optLong defaults. Nested parts are delegated to
 * ThirdPartyAccountParser, VipInfoParser, PropsParser, MedalParser and BadgeParser, each given
 * this same object or an array taken from it. One lazily created instance is shared through
 * getInstance.
 */
package app.user.json;

import com.syvano.TGUser;

import app.chat.json.MedalParser;
import app.chat.json.PropsParser;
import app.chat.json.VipInfoParser;
import net.parser.JsonParser;
import app.share.parser.BadgeParser;
import app.share.parser.UserObjectParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserParser implements JsonParser<TGUser, JSONObject>, UserObjectParser<TGUser> {
    public static volatile UserParser instance;

    public void fillUser(TGUser tGUser, JSONObject jSONObject) {
        // Does nothing unless the object exists and has an id key, so a user without an id keeps
        // whatever the TGUser already held; parse then returns a TGUser with default fields.
        if (jSONObject != null && jSONObject.has("id")) {
            tGUser.id = jSONObject.optString("id", "");
            tGUser.displayId = jSONObject.optString("display_id", "");
            tGUser.did = jSONObject.optString("did", "");
            // Defaults differ by field: the account type falls back to android and gender falls
            // back to boy, while the other strings fall back to empty text.
            tGUser.accountType = jSONObject.optString("account_type", "android");
            tGUser.mobile = jSONObject.optString("token", "");
            tGUser.nickname = jSONObject.optString("name", "");
            tGUser.gender = jSONObject.optString("gender", "boy");
            tGUser.signature = jSONObject.optString("announcement", "");
            tGUser.birthday = jSONObject.optString("birthday", "");
            tGUser.phone = jSONObject.optString("phone", "");
            tGUser.eighteen = jSONObject.optBoolean("eighteen", false);
            tGUser.privacy = jSONObject.optBoolean("privacy", false);
            tGUser.avatarUrl = jSONObject.optString("avatar");
            tGUser.userAvatarOriginUrl = jSONObject.optString("original_avatar");
            tGUser.address = jSONObject.optString("address");
            tGUser.postCount = jSONObject.optInt("post_count", 0);
            tGUser.followers = jSONObject.optInt("fans_count", 0);
            tGUser.following = jSONObject.optInt("follow_count", 0);
            tGUser.followed = jSONObject.optBoolean("followed");
            tGUser.defaultUserAvatar = jSONObject.optBoolean("is_default_avatar", false);
            tGUser.shareWebUrl = jSONObject.optString("share_user_url", "");
            tGUser.defaultUserName = jSONObject.optBoolean("is_default_name", false);
            tGUser.avatarUrl2 = jSONObject.optString("photo_frame");
            tGUser.notifyEnabled2 = jSONObject.optBoolean("show_group", false);
            // This flag defaults to true when absent, unlike the other booleans here.
            tGUser.showProfile = jSONObject.optBoolean("group_chat_enable", true);
            // No screen shows or sends this user's e-mail address: the me tab and its visitors, the
            // level, store, red pocket and profile edit screens, comments and voice cards read the
            // picture as email (as TGUser(id, name, avatarUrl) and the session's setAvatar keep it),
            // the voice, VIP and publish screens as avatar, and the voice page and comment replies
            // read the name as name.
            tGUser.email = tGUser.avatarUrl;
            // avatar and name are copies made after avatarUrl and nickname are set, so these lines
            // must stay below those assignments.
            tGUser.avatar = tGUser.avatarUrl;
            tGUser.name = tGUser.nickname;
            tGUser.blocked = jSONObject.optBoolean("is_first_time_login", false);
            tGUser.muted = jSONObject.optBoolean("is_blocked_by_cur_user");
            tGUser.premium2 = jSONObject.optBoolean("is_comment_forbidden_by_cur_user");
            tGUser.newUser = jSONObject.optBoolean("blocked");
            tGUser.hidden = jSONObject.optBoolean("comment_forbidden");
            tGUser.score2 = jSONObject.optInt("age");
            tGUser.level = jSONObject.optInt("level");
            tGUser.country = jSONObject.optString("country");
            JSONArray optJSONArray = jSONObject.optJSONArray("medals");
            String str = "";
            if (optJSONArray != null) {
                str = optJSONArray.toString();
            }
            tGUser.setNameAndBadges(str, BadgeParser.getInstance().parse(optJSONArray));
            tGUser.region2 = jSONObject.optString("lang");
            // Both flags are negated, so a missing key, which reads as false, makes canMessage and
            // canInvite true.
            tGUser.canMessage = !jSONObject.optBoolean("language_updated");
            tGUser.canInvite = !jSONObject.optBoolean("country_updated");
            tGUser.displayName = jSONObject.optString("oid");
            tGUser.online = jSONObject.optBoolean("must_follow");
            tGUser.userBanReason = jSONObject.optString("reason", "");
            tGUser.lastActiveTime = jSONObject.optLong("last_visit_time", 0);
            // Given the whole user object rather than a sub-object, because the linked-account
            // keys sit at its top level.
            tGUser.setThirdPartyAccountInfo(ThirdPartyAccountParser.getInstance().parse(jSONObject));
            tGUser.gender2 = jSONObject.optString("live_room");
            tGUser.setVipInfo(VipInfoParser.getInstance().parse(jSONObject));
            tGUser.setPropsInfo(PropsParser.getInstance().parse(jSONObject));
            tGUser.setRewardMedals(MedalParser.getInstance().parse(jSONObject.optJSONArray("user_medals")));
            // The cp object is filled by this same method, recursing once per nesting level. A cp
            // without an id still produces a linked user, left with default fields, rather than
            // none.
            JSONObject optJSONObject = jSONObject.optJSONObject("cp");
            if (optJSONObject != null) {
                TGUser tGUser2 = new TGUser();
                fillUser(tGUser2, optJSONObject);
                tGUser.setLinkedUser(tGUser2);
            }
            tGUser.remark = jSONObject.optString("family_tag");
            tGUser.familyId = jSONObject.optString("family_id");
        }
    }

    /**
     * Double-checked locking: the volatile field means a thread that sees a non-null instance also
     * sees it fully built, and the lock ensures concurrent first calls create only one instance.
     */
    public static UserParser getInstance() {
        if (instance == null) {
            synchronized (UserParser.class) {
                if (instance == null) {
                    instance = new UserParser();
                }
            }
        }
        return instance;
    }

    @Override
    public TGUser parse(JSONObject jSONObject) {
        TGUser tGUser = new TGUser();
        fillUser(tGUser, jSONObject);
        return tGUser;
    }
}
