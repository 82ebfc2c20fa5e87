/*
 * Opens the recent visitors activity as user 881, whose Backend visitor list is 883 then 882. It
 * checks that the fragment's adapter lists those two users in that same order. Before the screen
 * opens, the login center is given the repositories from SmsLoginFlowTest.
 */
package com.share.max.mvp.user.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.core.ui.context.AppContextHolder;
import app.userconfig.UserSession;
import backend.Backend;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.R;
import com.share.max.mvp.user.fragments.RecentVisitorsFragment;
import com.syvano.TGUser;
import login.core.LoginCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The signed-in user's recent visitors, the latest first. */
@RunWith(RobolectricTestRunner.class)
public class RecentVisitorsActivityTest {

    @Test
    public void listsWhoVisitedTheSignedInUser() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The login center's repository factory is replaced before any screen opens.
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        for (String id : new String[]{"881", "882", "883"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id));
        }
        // The adapter's order is checked against the order given here: 883, then 882.
        Backend.get().user.visitors.put("881", new ArrayList<>(Arrays.asList("883", "882")));
        UserSession.getInstance().saveUser(new JSONObject().put("id", "881").put("token", "token-881"));

        RecentVisitorsActivity screen = Robolectric.buildActivity(RecentVisitorsActivity.class).setup().get();
        // Advancing the main looper's clock by 600 ms lets delayed main-thread work run before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecentVisitorsFragment page = (RecentVisitorsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The adapter may still be null when polling starts, so it is checked for null before its
        // count is read.
        SmsLoginFlowTest.waitFor(() -> page.adapter != null && page.adapter.getItemCount() == 2);
        assertEquals("883", ((TGUser) page.adapter.getItem(0)).id);
        assertEquals("882", ((TGUser) page.adapter.getItem(1)).id);
    }
}
