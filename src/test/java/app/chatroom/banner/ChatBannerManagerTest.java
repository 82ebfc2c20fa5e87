/*
 * Checks ChatBannerManager against a hand-built layout holding a ChatInfiniteViewPager and a
 * ChatPageIndicator with the ids the manager looks up. After two banners are bound, the test
 * checks the looping adapter and the visible indicator, then advances the main looper three
 * seconds to see one automatic turn. It stops the auto scroll and taps a banner image while this
 * test is registered on the default EventBus. It expects one StatusInfo carrying the deep link.
 */
package app.chatroom.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.common.widget.pager.adapter.InfinitePagerAdapter;
import app.core.ui.context.AppContextHolder;
import app.push.model.StatusInfo;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.ChatInfiniteViewPager;
import com.brivotec.chat.widgets.ChatPageIndicator;
import com.brivotec.domain.ChatBanner;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The room's banners: they loop, turn by themselves, and a tap on a deep link banner opens its link. */
@RunWith(RobolectricTestRunner.class)
public class ChatBannerManagerTest {
    /**
     * StatusInfo events received while this test is registered on the bus.
     */
    public final List<StatusInfo> events = new ArrayList<>();

    /**
     * EventBus finds this subscriber method by its onEvent name; the post comes from the click on
     * the main thread, so the event is recorded before the assertions run.
     */
    public void onEvent(StatusInfo info) {
        events.add(info);
    }

    static ChatBanner banner(String id, String type, String link) {
        ChatBanner banner = new ChatBanner();
        banner.id = id;
        banner.topicType = type;
        banner.link = link;
        return banner;
    }

    /**
     * Depth-first search for the first view of the given type, the starting view included; returns
     * null if none matches.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loopsTheBannersAndOpensADeepLink() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        ChatInfiniteViewPager pager = new ChatInfiniteViewPager(activity);
        // These ids are the ones initViews searches the root for, so the manager drives these
        // views.
        pager.setId(R.id.chat_banner_vp);
        root.addView(pager, new LinearLayout.LayoutParams(400, 200));
        ChatPageIndicator indicator = new ChatPageIndicator(activity);
        indicator.setId(R.id.chat_banner_indicator);
        root.addView(indicator, new LinearLayout.LayoutParams(400, 20));
        // Setting the content view gives the pager a window and a real size, so its pages and
        // their images can be laid out.
        activity.setContentView(root, new FrameLayout.LayoutParams(400, 220));

        ChatBannerManager manager = new ChatBannerManager();
        manager.initViews(root);
        manager.bindBanners(Arrays.asList(banner("b1", "deep_link", "app://room/7"), banner("b2", "activity_h5", "https://x/a")));
        assertTrue(pager.getAdapter() instanceof InfinitePagerAdapter);
        // getRealCount counts the two bound banners, not the adapter's looped page count.
        assertEquals(2, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());
        assertEquals(View.VISIBLE, indicator.getVisibility());

        // Three seconds of looper time give exactly one automatic turn, from item 0 to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        // With auto scroll stopped, the pager stays on the item set below while the image is
        // clicked.
        manager.stopAutoScroll();

        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Registration only wraps the click, and finally removes it even if the click throws, so
        // the default bus does not keep holding this test object.
        EventBus.getDefault().register(this);
        try {
            find(pager, android.widget.ImageView.class).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        // Code 2 and the banner's link are what the tap on the deep_link banner posts.
        assertEquals(2, events.get(0).code);
        assertEquals("app://room/7", events.get(0).message);
        ChatBannerManager.clearCallbacks();
    }
}
