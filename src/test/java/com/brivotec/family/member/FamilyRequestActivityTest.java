/*
 * Shows a captain the pending join requests of family "77" and approves one. setUp clears the
 * backend's families and members, seeds 801 as captain and 802 as applying, and sends requests as
 * 801. The activity lists the single request and counts it as new on the family. Agreeing on the
 * row sets 802 to "approved" in the backend, then the list empties and the no-data view appears.
 */
package com.brivotec.family.member;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;
import backend.parts.FamilyHandler;

import com.brivotec.domain.Family;
import com.brivotec.family.R;

import com.share.max.app.AppStart;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The captain's screens of a family: the join requests and the member list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FamilyRequestActivityTest {
    /**
     * Shared by setUp, which seeds it, and the test, which opens it.
     */
    String familyId;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        FamilyHandler family = Backend.get().family;
        // Starts from empty maps, so only family "77" and its two members exist here.
        family.families.clear();
        family.members.clear();
        for (String id : new String[] {"801", "802"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        familyId = "77";
        family.families.put(familyId, new JSONObject().put("id", familyId).put("name", "Owls").put("tag", "OWL"));
        java.util.Map<String, FamilyHandler.Member> members = new java.util.LinkedHashMap<>();
        family.members.put(familyId, members);
        // The provider is set before the members go in; nothing reads either until the activity
        // starts.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-801";
            }
        });
        // 801 founds the family, 802 applies.
        members.put("801", new FamilyHandler.Member("801", FamilyHandler.CAPTAIN, "approved"));
        // The only applicant, so the request list has exactly one row.
        members.put("802", new FamilyHandler.Member("802", FamilyHandler.MEMBER, "applying"));
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void captainAgreesToARequestAndTheListEmpties() throws Exception {
        Family family = new Family(familyId);
        // Approving requests needs the captain role on the passed family.
        family.setMyRole(FamilyHandler.CAPTAIN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyRequestActivity.class)
                .putExtra("mFamily", family).putExtra("from", "test");
        FamilyRequestActivity activity = Robolectric.buildActivity(FamilyRequestActivity.class, intent).setup().get();
        // Loading the list also records one new request on the family.
        AppStart.idleUntil(() -> activity.requestAdapter.getItemCount() == 1);
        assertEquals(1, activity.mFamily.getNewRequest());

        View row = activity.binding.rvRequestList.getChildAt(0);
        // Rows are built once the adapter has the item, so child 0 is 802's request.
        row.findViewById(R.id.btn_request_agree).performClick();
        // The backend flips 802 from applying to approved.
        AppStart.idleUntil(() -> "approved".equals(Backend.get().family.members.get(familyId).get("802").status));
        // After approval the row leaves the list and, with nothing left, the no-data view shows.
        AppStart.idleUntil(() -> activity.requestAdapter.getItemCount() == 0 && activity.binding.tvNoData.getVisibility() == View.VISIBLE);
    }
}
