/*
 * Drives the family presenters and FamilyRepo against an in-process Backend whose user, family and
 * payment stores are seeded in setUp. Requests carry the static token field through the
 * RequestInterceptor provider, so reassigning that field switches the acting user between 701 and
 * 702. Calls complete asynchronously, and each test waits with AppStart.idleUntil until the Screen
 * fake records the expected callback. The flows covered are creating a family for coins, loading
 * and ranking it, joining by invite code or by application, role changes by managers only, and
 * refusal of a tag already taken in any letter case.
 */
package family.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.family.FamilyRepo;
import app.request.RequestInterceptor;
import backend.Backend;
import backend.parts.FamilyHandler;

import com.brivotec.common.R;
import com.brivotec.domain.Family;
import com.brivotec.family.detail.FamilyDetailView;
import com.brivotec.family.member.FamilyMemberView;
import com.share.max.app.AppStart;
import com.syvano.TGUser;

import family.adapter.FamilyMemberPresenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Families created, shown, joined and managed through the app's family presenters and REST client. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPresentersTest {
    /**
     * The provider installed in setUp returns this value for each request. Tests reassign it to
     * act as another user, and tearDown resets it so the next test starts as user 701.
     */
    static String token = "token-701";

    /** Records what the presenters tell the detail and member screens. */
    static class Screen implements FamilyDetailView, FamilyMemberView {
        Family family;
        List<? extends TGUser> users;
        int successes;
        /**
         * Boxed so that null means no join callback yet; waits poll for it to become non-null.
         */
        Boolean joined;
        /**
         * Set by showLoading and cleared by dimissLoading, so a finished load must leave it false.
         */
        boolean loading;

        public void showLoading() { loading = true; }
        public void dimissLoading() { loading = false; }
        public void onFetchFamily(Family family) { this.family = family; }
        public void onFetchRank(List<? extends TGUser> users) { this.users = users; }
        public void onActionSuccess() { successes++; }
        public void onRequestJoin(Family family, boolean requested) { this.family = family; joined = requested; }
        public void onFetchUser(List<? extends TGUser> users) { this.users = users; }
        public void onGetInvite(JSONObject data) { }
    }

    @Before
    public void setUp() throws Exception {
        // Started before the seeding below, which writes into the stores Backend.get() returns.
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Each user gets a profile and a token "token-<id>" that the backend maps back to that id.
        for (String id : new String[] {"701", "702"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // Families and members are cleared so no test sees another's families. Users and coin
        // balances are simply overwritten.
        Backend.get().family.families.clear();
        Backend.get().family.members.clear();
        // Both users start with 500 coins. Creating a family deducts FamilyHandler.CREATE_COINS,
        // which the first test observes as 500 going to 400.
        Backend.get().payment.coins.put("701", 500L);
        Backend.get().payment.coins.put("702", 500L);
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    @After
    public void tearDown() {
        // Removes the token provider so later tests do not send this test's token.
        RequestInterceptor.getInstance().setProvider(null);
        token = "token-701";
    }

    /**
     * Creates a family as the current token's user and blocks until FamilyRepo's callback runs.
     * Any error lands in error[0], and the result the callback delivered is returned.
     */
    static Family create(String name, String tag, RequestError[] error) throws Exception {
        Family family = new Family();
        family.setName(name);
        family.setTag(tag);
        // Single-element arrays let the lambda write results back, since captured locals must be
        // effectively final.
        Family[] made = new Family[1];
        boolean[] done = new boolean[1];
        new FamilyRepo().createFamily(family, FamilyHandler.CREATE_COINS, (e, result) -> {
            error[0] = e;
            made[0] = result;
            done[0] = true;
        });
        // Runs queued work until the callback sets done[0].
        AppStart.idleUntil(() -> done[0]);
        return made[0];
    }

    @Test
    public void createdFamilyIsShownJoinedByInviteCodeAndRanked() throws Exception {
        RequestError[] error = new RequestError[1];
        Family made = create("Night Owls", "OWL", error);
        assertNull(error[0]);
        assertFalse(made.isFamilyIdEmpty());
        // 500 starting coins minus the creation cost leave 400.
        assertEquals(400, Backend.get().payment.balance("701"));

        Screen screen = new Screen();
        FamilyDetailPresenter presenter = new FamilyDetailPresenter();
        presenter.attachView(RuntimeEnvironment.getApplication(), screen);
        presenter.loadFamily(made.getFamilyId());
        AppStart.idleUntil(() -> screen.family != null);
        assertEquals("Night Owls", screen.family.getName());
        assertEquals("OWL", screen.family.getTag());
        // The creator comes back with role 8, and the new family counts one member.
        assertEquals(8, screen.family.getMyRole());
        assertEquals(1, screen.family.getCount());
        assertFalse(screen.loading);

        // A second user joins with the family's invite code and is approved at once.
        token = "token-702";
        Family seen = screen.family;
        // Cleared so the wait below sees the join's callback, not the earlier load.
        screen.family = null;
        // With the invite code and true, the backend approves the joiner at once; the next test's
        // application path leaves them applying instead.
        presenter.joinWithInviteCode(seen, seen.getInviteCode(), true);
        AppStart.idleUntil(() -> screen.family != null);
        assertEquals("approved", screen.family.getMyStatus());
        assertEquals(Boolean.TRUE, screen.joined);

        presenter.loadRank(made.getFamilyId());
        AppStart.idleUntil(() -> screen.users != null);
        // The rank lists both members, the creator and the joiner.
        assertEquals(2, screen.users.size());
    }

    @Test
    public void membersAreManagedByTheirManagersOnly() throws Exception {
        Family made = create("Larks", "LRK", new RequestError[1]);
        String familyId = made.getFamilyId();
        token = "token-702";
        Screen screen = new Screen();
        FamilyDetailPresenter detail = new FamilyDetailPresenter();
        detail.attachView(RuntimeEnvironment.getApplication(), screen);
        // With no invite code and false, user 702 applies and is left in applying status.
        detail.joinWithInviteCode(made, null, false);
        AppStart.idleUntil(() -> screen.joined != null);
        assertEquals("applying", screen.family.getMyStatus());

        // The applicant cannot approve itself: the refusal is shown, no success reported.
        FamilyMemberPresenter members = new FamilyMemberPresenter();
        members.attachView(RuntimeEnvironment.getApplication(), screen);
        // Sent as the applicant 702, this is refused. The presenter shows the backend's message as
        // a toast and reports no success.
        members.assignRole("member", familyId, "702");
        AppStart.idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals("not allowed", toast.getText().toString());
        assertEquals(0, screen.successes);

        // The captain sees the request, approves it and makes the new member an admin.
        token = "token-701";
        // As the captain, the member list shows the pending applicant 702 first.
        members.loadMoreMembers(familyId);
        AppStart.idleUntil(() -> screen.users != null);
        assertEquals("702", screen.users.get(0).id);
        // The role string sent here is stored for 702 as FamilyHandler.ADMIN, as the final
        // assertion checks.
        members.assignRole("captain", familyId, "702");
        AppStart.idleUntil(() -> screen.successes == 1);
        // Accepting the request counts as the second success.
        members.acceptRequest(familyId, "702");
        AppStart.idleUntil(() -> screen.successes == 2);
        // Reset so the wait sees the fresh member list rather than the earlier one.
        screen.users = null;
        members.loadMembers(familyId);
        AppStart.idleUntil(() -> screen.users != null);
        assertEquals(2, screen.users.size());
        assertEquals(FamilyHandler.ADMIN, Backend.get().family.members.get(familyId).get("702").role);
    }

    @Test
    public void aTakenTagIsRefusedWithItsCode() throws Exception {
        create("First", "TAG", new RequestError[1]);
        token = "token-702";
        RequestError[] error = new RequestError[1];
        // "tag" clashes with the existing "TAG", so the check ignores case. The refusal carries
        // code 81036, and user 702's 500 coins stay untouched.
        create("Second", "tag", error);
        assertNotNull(error[0]);
        assertEquals(81036, error[0].code);
        assertEquals(500, Backend.get().payment.balance("702"));
    }
}
