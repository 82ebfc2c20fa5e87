/*
 * Each method sends one request through the FamilyApi of the app's base url and gives a
 * JsonObjectCallback the caller's callback together with a mapper that shapes the result.
 * FamilyParser yields a Family, ClanMemberParser a member list, BooleanParser an action's outcome,
 * and DefaultMapper or a lambda the raw JSON or a single field. Create and update share one body
 * built by familyJson. Member and role actions take the family id and the target user's id. None
 * of the methods keeps any state of its own between calls.
 */
package app.family;

import com.brivotec.domain.Family;
import com.brivotec.network.FamilyApi;
import com.syvano.TGUser;

import app.callback4.Callback;
import app.chat.json.ClanMemberParser;
import app.chat.json.FamilyParser;
import app.core.config.ApiConstants;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;
import e.u.ui.JsonBuilder;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * The family REST calls: the family itself, its members and applicants, roles and experience.
 * Actions answer true when the server's status is OK.
 */
public final class FamilyRepo extends BaseRestApi<FamilyApi> {

    public FamilyRepo() {
        super(ApiConstants.BASE_URL);
    }

    /**
     * Maps the Family to the body keys the server expects: getDesc goes out as description and
     * getIcon as url, alongside name and tag.
     */
    private static JSONObject familyJson(Family family) {
        return JsonBuilder.create().put("name", family.getName()).put("tag", family.getTag())
                .put("description", family.getDesc()).put("url", family.getIcon()).build();
    }

    public void fetchConfig(Callback<JSONObject> callback) {
        // The callback gets a JSONObject through DefaultMapper, and reading its fields is left to
        // the caller.
        getApi().fetchFamilyConfig().enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }

    /** count is the coins that creating costs. */
    public void createFamily(Family family, int count, Callback<Family> callback) {
        // The coins ride in the same object as the family fields: a family named A with count 500
        // sends name, tag, description, url and coins 500.
        getApi().createFamily(toJsonBody(JsonBuilder.put(familyJson(family), "coins", count))).enqueue(new JsonObjectCallback<>(callback, FamilyParser.getInstance()));
    }

    public void updateFamily(Family family, Callback<Family> callback) {
        // The family id is passed apart from the body, which is familyJson alone, with no coins
        // key.
        getApi().updateFamily(family.getFamilyId(), toJsonBody(familyJson(family)))
                .enqueue(new JsonObjectCallback<>(callback, FamilyParser.getInstance()));
    }

    public void fetchFamilyInfo2(String familyId, Callback<Family> callback) {
        getApi().fetchFamilyInfo(familyId).enqueue(new JsonObjectCallback<>(callback, FamilyParser.getInstance()));
    }

    public void deleteFamily2(String familyId, Callback<Boolean> callback) {
        getApi().deleteFamily(familyId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    public void cancelRequest2(String familyId, Callback<Boolean> callback) {
        getApi().cancelRequest(familyId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    public void leaveFamily2(String familyId, Callback<Boolean> callback) {
        getApi().leaveFamily(familyId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    /** Applies to the family; the answer is the viewer's new status there ("applying" or "approved"). */
    public void requestJoin(String familyId, String inviteCode, Callback<String> callback) {
        // Only the status field is kept; a null response JSON gives the callback null, and a
        // missing field gives an empty string, as optString does.
        getApi().request(familyId, inviteCode).enqueue(new JsonObjectCallback<>(callback, json -> json != null ? json.optString("status") : null));
    }

    public void fetchFamilyExp2(String familyId, Callback<JSONObject> callback) {
        getApi().fetchFamilyExp(familyId).enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }

    public void fetchInvite(String familyId, Callback<JSONObject> callback) {
        getApi().inviteMember(familyId).enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
    }

    /** The approved members. */
    public void fetchMembers(String familyId, Callback<List<? extends TGUser>> callback) {
        getApi().fetchMemberList(familyId).enqueue(new JsonObjectCallback<>(callback, json -> ClanMemberParser.getInstance().parseMembers(json)));
    }

    /** The applicants, shown by the request screen as request rows (type 1282 of the member adapter). */
    public void fetchMoreMembers(String familyId, Callback<List<? extends TGUser>> callback) {
        // 1282 marks each parsed user with the member adapter's request row type, which
        // fetchMembers does not pass.
        getApi().fetchRequestList(familyId).enqueue(new JsonObjectCallback<>(callback, json -> ClanMemberParser.getInstance().parseMembersByType(json, 1282)));
    }

    /** Approves an applicant. */
    public void assignRole(String familyId, String userId, Callback<Boolean> callback) {
        getApi().approveRequest(familyId, userId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    /** Refuses an applicant. */
    public void changeMemberRoleSilently(String familyId, String userId, Callback<Boolean> callback) {
        getApi().refuseRequest(familyId, userId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    /** Removes a member. */
    public void changeMemberRole(String familyId, String userId, Callback<Boolean> callback) {
        getApi().deleteUser(familyId, userId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    /** Makes a member an admin. */
    public void acceptRequest(String familyId, String userId, Callback<Boolean> callback) {
        // Admin and co-captain changes come in pairs: acceptRequest and disbandFamily add and
        // remove an admin, rejectRequest and leaveFamily a co-captain, each taking the same two
        // ids.
        getApi().addAdmin(familyId, userId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    /** Takes the admin role back. */
    public void disbandFamily(String familyId, String userId, Callback<Boolean> callback) {
        getApi().deleteAdmin(familyId, userId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    /** Makes a member the co-captain. */
    public void rejectRequest(String familyId, String userId, Callback<Boolean> callback) {
        getApi().addCoCaptain(familyId, userId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    /** Takes the co-captain role back. */
    public void leaveFamily(String familyId, String userId, Callback<Boolean> callback) {
        getApi().delCoCaptain(familyId, userId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    /** Makes a member a room host. */
    public void joinFamily(String familyId, String userId, Callback<Boolean> callback) {
        // Unlike the other role calls this one sends a body, {"role": "host"}, naming the role to
        // add; removeMember's delRole sends none.
        getApi().addRole(familyId, userId, toJsonBody(JsonBuilder.create().put("role", "host").build()))
                .enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    /** Takes the host role back. */
    public void removeMember(String familyId, String userId, Callback<Boolean> callback) {
        getApi().delRole(familyId, userId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }
}
