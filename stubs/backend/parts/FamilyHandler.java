// Part of the backend stand-in: the family part's endpoints and state. Families with their
// members, roles (member 1, admin 2, co-captain 4, captain 8, room host -10), applicants, invite
// codes and contributions; creating one costs the configured coins from the creator's wallet. An invite
// answers the family's code and its link (this server's family/{id}?invite_code=, the form the app's link
// handler opens).
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.BackendRequest;
import backend.PartHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FamilyHandler extends PartHandler {
    public static final int MEMBER = 1, ADMIN = 2, CO_CAPTAIN = 4, CAPTAIN = 8, HOST = -10;
    public static final int CREATE_COINS = 100;

    public static class Member {
        public final String userId;
        public int role;
        public String status;
        public long contribution;

        public Member(String userId, int role, String status) {
            this.userId = userId;
            this.role = role;
            this.status = status;
        }
    }

    public final Map<String, JSONObject> families = new LinkedHashMap<>();
    /** Family id to its members and applicants by user id. */
    public final Map<String, Map<String, Member>> members = new LinkedHashMap<>();
    /** Family id to today's progress of its experience tasks (rewards, stay_in_room, checkins). */
    public final Map<String, JSONObject> dailyProgress = new LinkedHashMap<>();
    private int nextId = 1;

    public FamilyHandler(Backend backend) {
        super(backend);
        on("GET", "v1/family/config/", request -> new JSONObject().put("coins", CREATE_COINS)
                .put("free_create_level", 10).put("has_free_opportunity", false));
        on("POST", "v1/family/", this::create);
        on("PUT", "v1/family/{familyId}/", this::update);
        on("GET", "v1/family/{familyId}/", request -> info(request.param("familyId"), backend.user.userByToken.get(request.token())));
        on("DELETE", "v1/family/{familyId}/", request -> {
            String id = family(request, CAPTAIN).optString("id");
            families.remove(id);
            members.remove(id);
            return ok();
        });
        on("GET", "v1/family/{familyId}/members/", request -> list(request.param("familyId"),
                "applying".equals(request.query.get("status")) ? "applying" : "approved", false));
        on("GET", "v1/family/{familyId}/daily_exp_progress/", request -> {
            JSONObject progress = dailyProgress.get(family(request, 0).optString("id"));
            JSONObject answer = new JSONObject();
            for (String task : new String[] {"rewards", "stay_in_room", "checkins"}) {
                answer.put(task, progress == null ? 0 : progress.optInt(task));
            }
            return answer;
        });
        on("POST", "v1/family/{familyId}/members/apply/", this::apply);
        on("DELETE", "v1/family/{familyId}/members/leave/", request -> {
            Member self = member(request.param("familyId"), backend.user.currentUser(request));
            if (self.role == CAPTAIN) {
                throw new BackendError(400, 81030, "the captain cannot leave the family");
            }
            if (!self.status.equals("applying".equals(request.query.get("status")) ? "applying" : "approved")) {
                throw new BackendError(400, 400, "no such membership");
            }
            members.get(request.param("familyId")).remove(self.userId);
            return ok();
        });
        on("POST", "v1/family/{familyId}/members/{userId}/approve/", request -> {
            family(request, ADMIN);
            Member applicant = member(request.param("familyId"), request.param("userId"));
            applicant.status = "approved";
            return ok();
        });
        on("DELETE", "v1/family/{familyId}/members/{userId}/", request -> {
            Member caller = managerOf(request, ADMIN);
            Member target = member(request.param("familyId"), request.param("userId"));
            boolean refuse = "applying".equals(request.query.get("status"));
            if (refuse != "applying".equals(target.status) || (!refuse && target.role > MEMBER && caller.role <= target.role)) {
                throw new BackendError(403, 403, "not allowed");
            }
            members.get(request.param("familyId")).remove(target.userId);
            return ok();
        });
        on("POST", "v1/family/{familyId}/invite_code/", request -> {
            JSONObject family = family(request, MEMBER);
            return new JSONObject().put("invite_code", family.optString("invite_code")).put("family_id", family.optString("id"))
                    .put("url", System.getProperty(Backend.URL_PROPERTY) + "family/" + family.optString("id") + "?invite_code=" + family.optString("invite_code"));
        });
        role("admins", ADMIN, CO_CAPTAIN);
        role("vice_patriarch", CO_CAPTAIN, CAPTAIN);
        role("roles", HOST, ADMIN);
        on("GET", "v1/users/{userId}/family/", request -> {
            for (Map.Entry<String, Map<String, Member>> e : members.entrySet()) {
                Member m = e.getValue().get(request.param("userId"));
                if (m != null && "approved".equals(m.status)) {
                    return info(e.getKey(), request.param("userId"));
                }
            }
            return new JSONObject();
        });
        on("GET", "v1/leaderboard/family_member/ranks/index/", request -> list(request.query.get("family_id"), "approved", true));
    }

    /** POST gives a member the role, DELETE takes it back to plain member; the caller needs at least `needs`. */
    private void role(String segment, int role, int needs) {
        Route set = request -> {
            managerOf(request, needs);
            Member target = member(request.param("familyId"), request.param("userId"));
            if (!"approved".equals(target.status) || target.role == CAPTAIN) {
                throw new BackendError(400, 400, "not a member that can take this role");
            }
            target.role = "POST".equals(request.method) ? role : MEMBER;
            return ok();
        };
        on("POST", "v1/family/{familyId}/" + segment + "/{userId}/", set);
        on("DELETE", "v1/family/{familyId}/" + segment + "/{userId}/", set);
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("status", "OK");
    }

    public synchronized JSONObject create(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        JSONObject body = request.json();
        String name = body.optString("name").trim(), tag = body.optString("tag").trim();
        if (name.isEmpty() || tag.isEmpty()) {
            throw new BackendError(400, 400, "name and tag needed");
        }
        for (Map.Entry<String, Map<String, Member>> e : members.entrySet()) {
            Member m = e.getValue().get(userId);
            if (m != null && "approved".equals(m.status)) {
                throw new BackendError(400, 81035, "already in a family");
            }
        }
        checkTag(tag, null);
        int coins = body.optInt("coins", CREATE_COINS);
        if (coins > 0) {
            if (backend.payment.balance(userId) < coins) {
                throw new BackendError(400, 81008, "insufficient balance");
            }
            backend.payment.credit(userId, -coins);
        }
        String id = String.valueOf(nextId++);
        JSONObject family = new JSONObject().put("id", id).put("name", name).put("tag", tag)
                .put("description", body.optString("description")).put("url", body.optString("url"))
                .put("exp", 0).put("max_exp", 1000).put("invite_code", String.format("%06d", 100000 + Integer.parseInt(id) * 7919 % 900000));
        families.put(id, family);
        Map<String, Member> list = new LinkedHashMap<>();
        list.put(userId, new Member(userId, CAPTAIN, "approved"));
        members.put(id, list);
        return info(id, userId);
    }

    private void checkTag(String tag, String except) throws BackendError {
        for (JSONObject f : families.values()) {
            if (f.optString("tag").equalsIgnoreCase(tag) && !f.optString("id").equals(except)) {
                throw new BackendError(400, 81036, "the tag is reserved");
            }
        }
    }

    public synchronized JSONObject update(BackendRequest request) throws Exception {
        JSONObject family = family(request, CO_CAPTAIN);
        JSONObject body = request.json();
        if (body.has("tag") && !body.optString("tag").trim().isEmpty()) {
            checkTag(body.optString("tag").trim(), family.optString("id"));
            family.put("tag", body.optString("tag").trim());
        }
        for (String key : new String[] {"name", "description", "url"}) {
            if (!body.optString(key).isEmpty()) {
                family.put(key, body.optString(key));
            }
        }
        return info(family.optString("id"), backend.user.currentUser(request));
    }

    public synchronized JSONObject apply(BackendRequest request) throws Exception {
        String userId = backend.user.currentUser(request);
        JSONObject family = family(request, 0);
        Map<String, Member> list = members.get(family.optString("id"));
        String code = request.query.get("invite_code");
        String status = code != null && code.equals(family.optString("invite_code")) ? "approved" : "applying";
        Member m = list.get(userId);
        if (m != null && "approved".equals(m.status)) {
            throw new BackendError(400, 81035, "already in this family");
        }
        list.put(userId, new Member(userId, MEMBER, status));
        return new JSONObject().put("status", status);
    }

    /** The family with its members, and the viewer's role and status in it (outside when not in it). */
    public synchronized JSONObject info(String familyId, String viewer) throws Exception {
        JSONObject family = families.get(familyId);
        if (family == null) {
            throw new BackendError(404, 81031, "no family " + familyId);
        }
        Map<String, Member> list = members.get(familyId);
        JSONObject copy = new JSONObject(family.toString());
        JSONArray approved = users(list, "approved", false);
        copy.put("member_count", approved.length()).put("members", approved);
        Member self = viewer == null ? null : list.get(viewer);
        JSONArray applying = users(list, "applying", false);
        return new JSONObject().put("family", copy).put("role", self == null ? 0 : self.role)
                .put("status", self == null ? "outside" : self.status).put("applicants", applying.length())
                .put("top_application_members", applying);
    }

    synchronized JSONObject list(String familyId, String status, boolean byContribution) throws Exception {
        if (!members.containsKey(familyId)) {
            throw new BackendError(404, 81031, "no family " + familyId);
        }
        return new JSONObject().put("members", users(members.get(familyId), status, byContribution));
    }

    private JSONArray users(Map<String, Member> list, String status, boolean byContribution) throws Exception {
        List<Member> chosen = new ArrayList<>();
        for (Member m : list.values()) {
            if (m.status.equals(status)) {
                chosen.add(m);
            }
        }
        if (byContribution) {
            chosen.sort((a, b) -> Long.compare(b.contribution, a.contribution));
        }
        JSONArray array = new JSONArray();
        for (Member m : chosen) {
            JSONObject user = backend.user.users.get(m.userId);
            array.put(new JSONObject().put("id", m.userId).put("name", user == null ? "" : user.optString("name"))
                    .put("avatar", user == null ? "" : user.optString("avatar")).put("role", m.role)
                    .put("contribution", m.contribution));
        }
        return array;
    }

    private Member member(String familyId, String userId) throws BackendError {
        Map<String, Member> list = members.get(familyId);
        Member m = list == null ? null : list.get(userId);
        if (m == null) {
            throw new BackendError(404, 81032, "not in the family");
        }
        return m;
    }

    /** The caller's membership, which must hold at least the role `needs` (admins below co-captains below the captain). */
    private Member managerOf(BackendRequest request, int needs) throws BackendError {
        Member self = member(request.param("familyId"), backend.user.currentUser(request));
        if (!"approved".equals(self.status) || rank(self.role) < rank(needs)) {
            throw new BackendError(403, 403, "not allowed");
        }
        return self;
    }

    private static int rank(int role) {
        return role == HOST ? 0 : role;
    }

    /** The family of the request's path; with `needs` above 0 the caller must hold that role there. */
    private JSONObject family(BackendRequest request, int needs) throws BackendError {
        JSONObject family = families.get(request.param("familyId"));
        if (family == null) {
            throw new BackendError(404, 81031, "no family " + request.param("familyId"));
        }
        if (needs > 0) {
            managerOf(request, needs);
        }
        return family;
    }
}
