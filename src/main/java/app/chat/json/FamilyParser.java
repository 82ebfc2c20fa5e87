/*
 * Turns a family response into a Family. The family's own details come from the nested "family"
 * object, while the reader's relation to it sits at the top level: pending applicant count, role,
 * status and the applicant list. Every setter gets a fallback when the input or the nested object
 * is absent: null for text, 0 for numbers, and "" for invite code and status. Member and applicant
 * lists are parsed by ClanMemberParser, and the parser is shared through INSTANCE or its
 * Companion.
 */
package app.chat.json;

import com.brivotec.domain.Family;
import com.syvano.TGUser;

import java.util.List;

import net.parser.JsonParser;
import e.u.ui.CollectionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 解析家族数据
 */
public final class FamilyParser implements JsonParser<Family, JSONObject> {

    public static final Companion Companion = new Companion(null);
    public static final FamilyParser INSTANCE = new FamilyParser();

    public static final FamilyParser getInstance() {
        return INSTANCE;
    }

    @Override
    public Family parse(JSONObject in) {
        Family family = new Family(null, null, null, null, null, 0, 0, 0, null, 0, 0, null, 4095, null);
        JSONArray appList;
        JSONObject familyJson = in != null ? in.optJSONObject("family") : null;
        // When the object exists but lacks a key, optString gives "" rather than null, so null
        // means the whole "family" object was missing.
        family.setFamilyId(familyJson != null ? familyJson.optString("id") : null);
        family.setIcon(familyJson != null ? familyJson.optString("url") : null);
        family.setName(familyJson != null ? familyJson.optString("name") : null);
        family.setTag(familyJson != null ? familyJson.optString("tag") : null);
        family.setDesc(familyJson != null ? familyJson.optString("description") : null);
        family.setExp(familyJson != null ? familyJson.optInt("exp") : 0);
        family.setMaxExp(familyJson != null ? familyJson.optInt("max_exp") : 0);
        family.setCount(familyJson != null ? familyJson.optInt("member_count") : 0);
        String value;
        String inviteCode = "";
        if (familyJson != null) {
            value = familyJson.optString("invite_code");
            inviteCode = value != null ? value : "";
        }
        family.setInviteCode(inviteCode);
        List<TGUser> members = ClanMemberParser.Companion.getInstance().parseMembers(familyJson);
        // Parsed members are appended to the list Family already holds, and only when there is at
        // least one.
        if (CollectionUtils.isNotEmpty(members)) {
            family.getMembers().addAll(members);
        }

        appList = in != null ? in.optJSONArray("top_application_members") : null;
        if (appList != null) {
            family.getApplicants().addAll(ClanMemberParser.Companion.getInstance().parseUsers(appList, 0));
        }
        family.setNewRequest(in != null ? in.optInt("applicants") : 0);
        family.setMyRole(in != null ? in.optInt("role") : 0);
        family.setMyStatus((in != null && null != (value = in.optString("status")) ? value : ""));
        family.setRoomInfo(familyJson);
        return family;
    }

    public static final class Companion {

        public Companion() {

        }

        public final FamilyParser getInstance() {
            return FamilyParser.getInstance();
        }

        /**
         * The marker argument is ignored, and this constructor only delegates to the no-argument
         * one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
