/*
 * Opens a family's detail page as user 612, who is outside family "61", whose only member is
 * captain 611. The activity receives only the family id, loads the name and member count from the
 * backend into its header binding, then a single button toggles a join request. The first tap adds
 * 612 as "applying" and the button shows "Applying". A second tap withdraws the request, and the
 * page stays open.
 */
package com.brivotec.family.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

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

/** A family's page seen by a user outside it: the family loaded from the backend, a join asked and taken back. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDetailActivityTest {

    @After
    public void tearDown() {
        // Clears the shared interceptor's token so user 612 doesn't leak into later tests.
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void outsiderSeesTheFamilyAsksToJoinAndTakesItBack() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        FamilyHandler families = Backend.get().family;
        // Both users need a token mapping: 611 so the captain exists, 612 because requests go out
        // as that user.
        for (String id : new String[] {"611", "612"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // The intent carries only the id, so name, tag and member count must come from this entry.
        families.families.put("61", new JSONObject().put("id", "61").put("name", "Larks").put("tag", "LRK").put("invite_code", "424242"));
        Map<String, FamilyHandler.Member> members = new LinkedHashMap<>();
        members.put("611", new FamilyHandler.Member("611", FamilyHandler.CAPTAIN, "approved"));
        families.members.put("61", members);
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-612";
            }
        });

        // The parceled family has just an id; everything shown is loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyDetailActivity.class)
                .putExtra("mFamily", new Family("61")).putExtra("from", "test");
        FamilyDetailActivity activity = Robolectric.buildActivity(FamilyDetailActivity.class, intent).setup().get();
        // Waiting on the name confirms the load finished before the count is read.
        AppStart.idleUntil(() -> "Larks".equals(activity.headerBinding.tvFamilyName.getText().toString()));
        // One member (the captain) against the displayed cap of 100.
        assertEquals("1/100", activity.headerBinding.tvFamilyMemberCount.getText().toString());

        TextView join = activity.findViewById(R.id.btn_request_join);
        assertEquals("Join", join.getText().toString());
        // A join from an outsider writes a member entry with status "applying" rather than
        // approving it.
        join.performClick();
        AppStart.idleUntil(() -> members.containsKey("612"));
        assertEquals("applying", members.get("612").status);
        AppStart.idleUntil(() -> "Applying".equals(join.getText().toString()));

        // Tapping while applying cancels, and the backend drops the entry entirely.
        join.performClick();
        AppStart.idleUntil(() -> !members.containsKey("612"));
        // Withdrawing a request keeps the user on the page.
        assertFalse(activity.isFinishing());
    }
}
