/*
 * Opens the member list as captain 621 of family "62", whose members are 621 and the plain member
 * 622. The activity gets the family with the caller's role and status already set, loads both
 * members, and shows the invite button. Tapping the second row's more-action button opens a popup
 * with four actions. Tapping the second action turns 622 into an admin in the backend's member
 * map.
 */
package com.brivotec.family.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;
import backend.parts.FamilyHandler;

import com.brivotec.domain.Family;
import com.brivotec.family.R;

import com.share.max.app.AppStart;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** The captain's member list: members loaded, one made an admin through the row's action menu. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberActivityTest {

    @After
    public void tearDown() {
        // Drops the captain's token from the shared interceptor after the test.
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void captainMakesAMemberAdminFromTheList() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Both members must resolve as users for the list rows to load.
        for (String id : new String[] {"621", "622"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        Backend.get().family.families.put("62", new JSONObject().put("id", "62").put("name", "Wrens"));
        Map<String, FamilyHandler.Member> members = new LinkedHashMap<>();
        members.put("621", new FamilyHandler.Member("621", FamilyHandler.CAPTAIN, "approved"));
        // Insertion order puts 622 second, matching the row tapped below.
        members.put("622", new FamilyHandler.Member("622", FamilyHandler.MEMBER, "approved"));
        Backend.get().family.members.put("62", members);
        // Requests go out as the captain, whom the backend must accept for role changes.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-621";
            }
        });

        Family family = new Family("62");
        // Role and status are set on the parceled family, so the screen can decide to show
        // captain-only controls without asking first.
        family.setMyRole(FamilyHandler.CAPTAIN);
        family.setMyStatus("approved");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyMemberActivity.class).putExtra("mFamily", family);
        FamilyMemberActivity activity = Robolectric.buildActivity(FamilyMemberActivity.class, intent).setup().get();
        // Both members loaded means the rows exist to click.
        AppStart.idleUntil(() -> activity.memberAdapter.getItemCount() == 2);
        // Only visible because the caller is shown as captain.
        assertEquals(View.VISIBLE, activity.binding.ivInvite.getVisibility());

        activity.binding.rvMemberList.getChildAt(1).findViewById(R.id.btn_more_action).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView actions = menu.getContentView().findViewById(R.id.rv_action_list);
        // Four actions for a plain member when viewed by the captain.
        assertEquals(4, actions.getAdapter().getItemCount());
        // co-captain, admin, host, kick out: the second makes an admin.
        actions.getChildAt(1).performClick();
        // The map is the backend's own instance, so the role change shows up here once the request
        // completes.
        AppStart.idleUntil(() -> members.get("622").role == FamilyHandler.ADMIN);
    }
}
