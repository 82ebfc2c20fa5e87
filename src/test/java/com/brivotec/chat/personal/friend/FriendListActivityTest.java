/*
 * Checks that FriendListActivity lists the friends held by the in-process Backend, and that a
 * refresh drops a friendship removed there. Requests carry the session's token through a provider
 * set on RequestInterceptor, which the test clears at the end. Each user's token is registered so
 * that the backend can map the caller back to its id.
 */
package com.brivotec.chat.personal.friend;

import static org.junit.Assert.assertEquals;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;
import com.brivotec.p2p.message.R;
import com.share.max.app.AppStart;
import e.u.d0.config.PmConfig;
import e.u.session.DefaultSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The friend list shows the user's friends; a friendship that ends is gone from it on the next refresh. */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {

    @Test
    public void anEndedFriendshipLeavesTheListOnRefresh() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PmConfig.getInstance().setBaseUrl(Backend.start());
        for (String id : new String[]{"8611", "8612"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "name " + id));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        // The provider reads the token each time a request is made, so the user saved in the
        // session after this still applies.
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return DefaultSession.getInstance().getToken();
            }
        });
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "8611").put("token", "token-8611").put("name", "name 8611"));
        // Friendship is added for both sides here and later removed from both.
        Backend.get().im.friendsOf("8611").add("8612");
        Backend.get().im.friendsOf("8612").add("8611");

        ActivityController<FriendListActivity> controller = Robolectric.buildActivity(FriendListActivity.class).setup();
        FriendListFragment list = (FriendListFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.container_view);
        // Once loaded, the list holds a single row, for 8612.
        AppStart.idleUntil(() -> list.adapter != null && list.adapter.getItemCount() == 1);

        Backend.get().im.friendsOf("8611").remove("8612");
        Backend.get().im.friendsOf("8612").remove("8611");
        // setRefreshing(true) followed by doRefresh acts like a pull to refresh. The wait ends
        // when the spinner stops, and the list must then be empty.
        list.setRefreshing(true);
        list.doRefresh();
        AppStart.idleUntil(() -> !list.swipeRefreshLayout.isRefreshing());
        assertEquals(0, list.adapter.getItemCount());
        controller.pause().stop().destroy();
        // Clears the provider so that later tests do not send this session's token.
        RequestInterceptor.getInstance().setProvider(null);
    }
}
