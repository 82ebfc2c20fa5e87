/*
 * Walks the family features from the home screen's me tab against the backend started by
 * Backend.start(), whose maps the tests fill before screens open and read afterwards. Screens are
 * not launched by the framework. Each click starts an intent, next() takes it from the
 * application's shadow, and the test builds the target activity from it, so each navigation step
 * needs one next() call, in the order the screens were started. meTab, myFamily and moreAction
 * bundle the sign-in, the path to a family's detail and a confirmed menu action.
 */
package com.brivotec.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.TextView;

import app.family2.FamilyManager;
import app.main.nav.MainTabController;
import app.userconfig.UserSession;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.parts.FamilyHandler;

import com.brivotec.domain.Family;
import com.brivotec.family.create.FamilyCreateActivity;
import com.brivotec.family.detail.FamilyDetailActivity;
import com.brivotec.family.exp.FamilyExpDetailActivity;
import com.brivotec.family.member.FamilyMemberActivity;
import com.brivotec.family.member.FamilyRequestActivity;
import com.brivotec.jsbridge.JSBrowserFragment;
import com.brivotec.share.sdk.ui.ShareDialogFragment;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Families from the me tab: a user without one creates one, whose detail shows its rank cards and leads to its exp page; members leave, the captain invites and dissolves. */
@RunWith(RobolectricTestRunner.class)
public class FamilyFromStartTest {

    /**
     * Each call takes one started intent off the application's queue, so calls must match the
     * clicks that start screens one for one.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds a two-step award rule list: exp 1 at the threshold first and exp 10 at full, so
     * rules(100, 1000) sets thresholds of 100 and 1000.
     */
    static JSONArray rules(int first, int full) throws Exception {
        return new JSONArray().put(new JSONObject().put("exp", 1).put("threshold", first)).put(new JSONObject().put("exp", 10).put("threshold", full));
    }

    /** Signs the user in and opens the home on the me tab. */
    static MainTabController meTab(String userId) throws Exception {
        // The token is "token-" plus the id, the same form signUp registers on the backend, so
        // requests made after this resolve to the user.
        UserSession.getInstance().saveUser(new JSONObject().put("id", userId).put("name", "user " + userId)
                .put("token", "token-" + userId).put("account_type", "sms"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fetches the config (the family's exp tasks among it) a moment after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The me tab is chosen through the home's feed controller, and the looper is idled so its
        // fragment view exists before callers read it.
        MainTabController tabs = home.feedController;
        tabs.selectMeTab();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /**
     * Registers each id with the name "user " + id and an avatar URL, and maps "token-" + id to
     * it; signing an id up again replaces the earlier entry.
     */
    static void signUp(String... ids) throws Exception {
        for (String id : ids) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id).put("avatar", "http://img.example/" + id + ".png"));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
    }

    @Test
    public void aUserWithoutAFamilyCreatesOneAndSeesItsRanksAndExp() throws Exception {
        Backend.start();
        Backend backend = Backend.get();
        signUp("300621");
        // The user has 500 coins beforehand and 400 after creating, so creation costs 100 here.
        backend.payment.coins.put("300621", 500L);
        // FamilyManager is a singleton, so awards left from an earlier test are cleared before the
        // config's awards load.
        FamilyManager.getInstance().getAwards().clear();
        // Three award kinds of two steps each; the exp page later is expected to list three items.
        backend.shell.config.put("family", new JSONObject().put("awards", new JSONObject()
                .put("rewards", rules(100, 1000)).put("stay_in_room", rules(1, 6)).put("checkins", rules(1, 7))));

        // The me tab's family row leads to the families' page, whose create button opens family creation.
        MainTabController tabs = meTab("300621");
        View row = tabs.meFragment.getView().findViewById(R.id.profile_family_layout);
        // The test waits for the row to get a click listener before reading its title or clicking
        // it.
        AppStart.idleUntil(row::hasOnClickListeners);
        assertEquals("Join or create a family", ((TextView) row.findViewById(R.id.tv_family_title)).getText().toString());
        row.performClick();
        // The families page opens as a browser screen built from the intent the row click started.
        TGBrowserActivity browser = Robolectric.buildActivity(TGBrowserActivity.class, next()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        JSBrowserFragment page = browser.fragment;
        // Calling onJsPrompt directly plays the page's bridge call that asks to open the family
        // page, which starts family creation; the result callback does nothing.
        page.webManager.chromeClient.onJsPrompt(page.webView, "about:blank", "ndb://browser:1/openFamilyPage?{}", "", new JsPromptResult(r -> { }));

        FamilyCreateActivity create = Robolectric.buildActivity(FamilyCreateActivity.class, next()).setup().get();
        TextView createButton = create.findViewById(R.id.btn_create_family);
        // The button tells the cost once the config is in, before the user fills the screen in.
        AppStart.idleUntil(() -> createButton.getText().length() > 0);
        ((EditText) create.findViewById(R.id.et_family_name)).setText("Herons");
        ((EditText) create.findViewById(R.id.et_family_tag)).setText("hrn");
        // A small file written to the cache directory serves as the icon given to the screen.
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "herons.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        // The icon reaches the screen through onActivityResult with its Uri under crop_result_uri,
        // and the button is then awaited until enabled.
        create.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra("crop_result_uri", Uri.fromFile(icon)));
        AppStart.idleUntil(createButton::isEnabled);
        createButton.performClick();
        // The screen finishes once creation succeeds, and only then is the balance checked.
        AppStart.idleUntil(create::isFinishing);
        assertEquals(400L, backend.payment.balance("300621"));

        // The new family's detail: its rank cards show the members by contribution.
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class, next()).setup().get();
        // The receive-gift rank card is expected to show the creator's name once the detail has
        // loaded.
        AppStart.idleUntil(() -> "user 300621".equals(detail.headerBinding.tvReceiveGiftRankingName.getText().toString()));
        assertEquals("Herons", detail.headerBinding.tvFamilyName.getText().toString());

        // Today's experience opens the exp page with the family's tasks.
        detail.headerBinding.tvTodayExpTitle.performClick();
        FamilyExpDetailActivity exp = Robolectric.buildActivity(FamilyExpDetailActivity.class, next()).setup().get();
        AppStart.idleUntil(() -> exp.adapter.getItemCount() == 3);
        // The exp page must open for the same family id the detail holds.
        assertEquals(((Family) detail.mFamily).getFamilyId(), exp.mFamilyId);
    }

    /** Opens the user's family from the me tab's family row. */
    static FamilyDetailActivity myFamily(String userId) throws Exception {
        // Each call signs userId in and opens a new home, so the family row reflects that user.
        View row = meTab(userId).meFragment.getView().findViewById(R.id.profile_family_layout);
        AppStart.idleUntil(row::hasOnClickListeners);
        row.performClick();
        FamilyDetailActivity detail = Robolectric.buildActivity(FamilyDetailActivity.class, next()).setup().get();
        // Waits until the detail has fetched the family, so callers act on loaded data.
        AppStart.idleUntil(() -> detail.hasFetchedFamily);
        return detail;
    }

    /** Picks an entry of the detail's more menu and confirms it. */
    static void moreAction(FamilyDetailActivity detail, int index) {
        detail.headerCollBinding.btnMoreAction.performClick();
        // The more menu opens in a popup window, and its action list is read from the latest
        // popup's content view.
        RecyclerView actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_action_list);
        actions.getChildAt(index).performClick();
        // Idling lets the confirmation dialog open before its yes button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
    }

    @Test
    public void aMemberLeavesAndTheCaptainInvitesAndDissolvesTheFamily() throws Exception {
        Backend.start();
        FamilyHandler families = Backend.get().family;
        signUp("300631", "300632");
        // Family 3063 has invite code 306306, the values the invite link is checked against below.
        families.families.put("3063", new JSONObject().put("id", "3063").put("name", "Kites").put("tag", "KTE").put("invite_code", "306306"));
        // The test keeps its own reference to the member map it hands to the backend and reads
        // that map to see a member leave.
        Map<String, FamilyHandler.Member> members = new LinkedHashMap<>();
        members.put("300631", new FamilyHandler.Member("300631", FamilyHandler.CAPTAIN, "approved"));
        members.put("300632", new FamilyHandler.Member("300632", FamilyHandler.MEMBER, "approved"));
        families.members.put("3063", members);
        signUp("300633");
        // The applicant's avatar is a picture served by AppStart, and the captain's screens are
        // checked for the same colour value.
        Backend.get().user.users.get("300633").put("avatar", AppStart.picture("300633.png", 0xFFAD1457));
        // 300633 is applying rather than approved, so they appear in the join requests but not in
        // the member list.
        members.put("300633", new FamilyHandler.Member("300633", FamilyHandler.MEMBER, "applying"));

        // The member leaves through the detail's more menu.
        FamilyDetailActivity detail = myFamily("300632");
        // Entry 0 of a member's more menu leaves the family, and the member is gone from the map
        // once the backend has handled it.
        moreAction(detail, 0);
        AppStart.idleUntil(() -> !members.containsKey("300632"));

        // The captain invites from the member list: the share sheet carries the family's invite link.
        FamilyDetailActivity own = myFamily("300631");
        // The applicant's picture shows on the captain's detail and in the join requests.
        AppStart.idleUntil(() -> AppStart.shows(own.headerBinding.ivUserAvatar1, 0xFFAD1457));
        own.headerBinding.rlRequestLayout.performClick();
        FamilyRequestActivity requests = Robolectric.buildActivity(FamilyRequestActivity.class, next()).setup().get();
        AppStart.idleUntil(() -> requests.binding.rvRequestList.getChildCount() == 1
                && AppStart.shows(requests.binding.rvRequestList.getChildAt(0).findViewById(R.id.iv_user_avatar), 0xFFAD1457));
        own.headerBinding.tvFamilyMemberCount.performClick();
        FamilyMemberActivity list = Robolectric.buildActivity(FamilyMemberActivity.class, next()).setup().get();
        // One member is expected: with 300632 gone and 300633 still applying, only the captain
        // counts.
        AppStart.idleUntil(() -> list.memberAdapter.getItemCount() == 1);
        list.binding.ivInvite.performClick();
        AppStart.idleUntil(() -> list.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        ShareDialogFragment share = (ShareDialogFragment) list.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        // The share text must end with the family id and its invite code.
        assertTrue(share.shareContent.text.endsWith("family/3063?invite_code=306306"));

        // The captain dissolves it.
        moreAction(own, 1);
        AppStart.idleUntil(() -> !families.families.containsKey("3063"));
    }
}
