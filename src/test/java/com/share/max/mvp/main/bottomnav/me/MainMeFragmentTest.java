/*
 * Checks that following another user moves the me tab's count from "0 Following" to "1 Following".
 * The follow key is first unregistered from HandlerRegistry so that this test's me tab can hold
 * it. The follow then goes through FollowPresenter to the in-process backend, and the test waits
 * on the followed user object before reading the count.
 */
package com.share.max.mvp.main.bottomnav.me;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.fragment.FeedScreens;
import com.syvano.TGUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dispatch.HandlerRegistry;
import app.follow.FollowPresenter;
import backend.Backend;

/** The me tab's counters. */
@RunWith(RobolectricTestRunner.class)
public class MainMeFragmentTest {
    @After
    public void signOut() {
        // Signing out after the test leaves no session behind for the next test.
        AppStart.signOut();
    }

    @Test
    public void followingSomeoneShowsTheNewFollowingCount() throws Exception {
        // The first me tab registered keeps the follow key until it is destroyed; earlier tests leave theirs open.
        HandlerRegistry.getInstance().unregister(MainMeFragment.FUNCTION_ON_FOLLOWING);
        MainActivity home = FeedScreens.home("450");
        ((ViewGroup) home.findViewById(com.share.max.R.id.bottom_navigation_bar)).getChildAt(4).performClick();
        // Bottom-bar child 4 is the me tab. Idling after the tap lets its fragment build the count
        // view read below.
        FeedScreens.idle(200);
        MainMeFragment me = home.feedController.meFragment;
        assertEquals("0 Following", me.followingCountView.getText().toString());

        // The followed user is put into the backend first, so the follow request finds that user's
        // record.
        Backend.get().user.users.put("451", new JSONObject().put("id", "451").put("name", "User 451"));
        TGUser other = new TGUser();
        other.id = "451";
        new FollowPresenter().follow(other, "test");
        // The wait ends when the follow sets the user object's online flag, which this test takes
        // as the sign that the follow has returned.
        FeedScreens.idleUntil(() -> other.online);
        assertEquals("1 Following", me.followingCountView.getText().toString());
    }
}
