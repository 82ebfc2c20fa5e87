package com.share.max.mvp.main.bottomnav.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import app.chatroom.events.EventSender;
import app.push.model.TextContent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brivotec.family.detail.ClanLeaderAwardClickListener;
import com.share.max.app.AppStart;
import com.share.max.mvp.browser.TGBrowserActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The router reads the @Route paths of the manifest's activities; the event bus hands posts to subscribers. */
@RunWith(RobolectricTestRunner.class)
public class PkRankRouteTest {

    @Route(path = "/room/pk/rank")
    public static class RankActivity extends Activity {
    }

    @Test
    public void theRankEntryOpensTheActivityRoutedAtItsPath() throws Exception {
        // The start's launch task reads the routes too: it is done before the test adds its own.
        AppStart.awaitTasks();
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo();
        info.name = RankActivity.class.getName();
        info.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        ARouter.init(app);

        PkRankClickListener.INSTANCE.onClick(null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, RankActivity.class), started.getComponent());

        // The captain reward opens the in-app browser, routed at /app/browser, on its page.
        ClanLeaderAwardClickListener.a.onClick(null);
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, TGBrowserActivity.class), started.getComponent());
        assertTrue(started.getStringExtra("url").endsWith("/clan_leader_award/index.html"));

        // A path that no activity declares starts nothing.
        ARouter.getInstance().build("/no/such/path").navigation();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    public TextContent received;

    public void onEvent(TextContent content) {
        received = content;
    }

    @Test
    public void aSentEventReachesTheSubscriberOfEitherName() {
        de.greenrobot.event.EventBus.getDefault().register(this);
        EventSender.sendEvent("gift", "sent");
        de.greenrobot.event.EventBus.getDefault().unregister(this);

        assertEquals("gift", received.title);
        assertEquals("sent", received.subtitle);
    }
}
