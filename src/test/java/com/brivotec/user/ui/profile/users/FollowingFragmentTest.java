/*
 * Robolectric tests of the followers and following lists, run against the Backend's user and
 * follow data. setUp stores users 861 to 863 and signs requests in as 861 through
 * RequestInterceptor. In followsOf(a), the set holds the users that a follows. The static helpers
 * show and cell are shared with VisitorsFragmentTest: show hosts a list fragment and waits for its
 * rows, and cell reads a view from a row that is on screen.
 */
package com.brivotec.user.ui.profile.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;
import login.core.LoginCenter;

import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The followers and following lists of a profile, from the backend stand-in, and following back from a row. */
@RunWith(RobolectricTestRunner.class)
public class FollowingFragmentTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LoginCenter.getInstance().setRepositoryFactory(new SmsLoginFlowTest.Repositories());
        // Each user gets the name "user <id>", which the row assertions compare against.
        for (String id : new String[]{"861", "862", "863"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id).put("account_type", "sms"));
        }
        Backend.get().user.userByToken.put("token-861", "861");
        // Every request is sent as 861, so 861 is the viewer in both tests.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-861";
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    /** Shows the list in an activity and waits for its first page. */
    static RecyclerView show(FollowersFragment fragment, int rows) throws Exception {
        // A bare FragmentActivity is enough here, because the fragment only needs a container to
        // be added to.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The id 1 gives the transaction on the next lines a container it can find.
        container.setId(1);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction().add(1, fragment).commit();
        // Moves the main looper 600 ms ahead, so work the fragment posts with a delay runs before
        // the wait starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // userAdapter is checked for null first because it is set only after the fragment's view
        // exists. The loop waits for exactly rows items, for example 1 in
        // aFollowerIsFollowedBackFromItsRow.
        SmsLoginFlowTest.waitFor(() -> fragment.userAdapter != null && fragment.userAdapter.getItemCount() == rows);
        return fragment.recyclerView;
    }

    static TextView cell(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // ask only for the first visible positions.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void theFollowingScreenShowsTheFollowedUsers() throws Exception {
        // Makes 862 follow 861 and 863, which is what 862's following page should list.
        Backend.get().im.followsOf("862").add("861");
        Backend.get().im.followsOf("862").add("863");
        // As a profile's "following" opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsersActivity.class)
                .putExtra("user_id", "862").putExtra("page_type", 2);
        // Built from the same extras a profile uses. With page_type 2 the title must be the
        // following tab text, as the next line asserts.
        UsersActivity activity = Robolectric.buildActivity(UsersActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.following_tab_text), activity.titleView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The activity adds its fragment after setup, so the test waits until the container holds
        // it.
        SmsLoginFlowTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_id) != null);
        FollowersFragment fragment = (FollowersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        SmsLoginFlowTest.waitFor(() -> fragment.userAdapter.getItemCount() == 2);
        RecyclerView list = fragment.recyclerView;
        // The rows keep the order in which the follows were added: 861 first, then 863.
        assertEquals("user 861", cell(list, 0, R.id.user_name_tv).getText().toString());
        assertEquals("user 863", cell(list, 1, R.id.user_name_tv).getText().toString());
    }

    @Test
    public void aFollowerIsFollowedBackFromItsRow() throws Exception {
        // 862 follows 861, so the followers list of 861 has exactly one row, for 862.
        Backend.get().im.followsOf("862").add("861");
        RecyclerView list = show(FollowersFragment.newInstance("861"), 1);
        TextView button = cell(list, 0, R.id.follow_btn);
        // 861 does not follow 862 yet, so the button offers "follow".
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.follow), button.getText().toString());
        button.performClick();
        // Passes only once the Backend records 861 following 862 and the button text has changed
        // to the followed state.
        SmsLoginFlowTest.waitFor(() -> Backend.get().im.followsOf("861").contains("862")
                && RuntimeEnvironment.getApplication().getString(R.string.followed_button_text).equals(button.getText().toString()));
        assertTrue(Backend.get().im.followsOf("861").contains("862"));
    }
}
