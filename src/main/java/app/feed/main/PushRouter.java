/*
 * Routes a launch Intent to screens through the MainTabController. route runs three handlers in a
 * fixed order: push and private-chat handling, then bottom-tab selection, then opening a feed by
 * id, each reading its own extras and returning early when they are absent. The push handler can
 * write FRIEND_ID and ME_ID extras into the intent before the later handlers see it. For a
 * PushItem, a room, deep link or URL action wins; otherwise the item's target id decides between
 * the message page, a fans topic and a moment.
 */
package app.feed.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.brivotec.domain.ChatContact;
import com.brivotec.push.domain.PushItem;
import com.brivotec.user.domain.User;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.main.deeplink.DlinkBridgeGoldKnife;
import com.syvano.TGUser;

import app.analytics2.AnalyticsEvents;
import app.launch.SplashPresenter;
import app.deeplink.StartActivityDeeplinkHandler;
import app.main.nav.MainTabController;
import app.notification.PushNotifier;
import app.chat.model.ShareTarget;
import app.chat.analytics.ChatEventTracker;
import chat.router.PrivateChatIds;
import e.u.session.DefaultSession;
import app.userconfig.UserSession;

public class PushRouter {

    public final MainTabController listener;

    public PushRouter(MainTabController listener) {
        this.listener = listener;
    }

    /**
     * 启动收口，处理各种Intent
     *
     * @param activity context
     */
    public void route(Activity activity, Intent intent) {
        handlePushIntent(activity, intent);
        handleTabNavigation(intent);
        handleMainFeed(intent);
    }

    //----------------------------------------- [PUSH] intent ----------------------------------------

    public final String resolveAccount(PushItem item) {
        // Missing extras are replaced by an empty Bundle so the lookup yields the "" default; an
        // empty account then falls back to the item type, e.g. no system_account and type
        // fans_topic gives fans_topic.
        String key = "system_account";
        String account = (item.extras == null ? new Bundle() : item.extras).getString(key, "");
        if (TextUtils.isEmpty(account)) {
            account = item.type;
        }
        return account;
    }

    /**
     * 根据Intent切换底部Tab
     *
     * @param intent Intent
     */
    public final void handleTabNavigation(Intent intent) {
        if (intent == null || listener == null) {
            return;
        }

        // 上传头像
        boolean uploadAvatar = intent.getBooleanExtra("key_upload_avatar", false);
        if (uploadAvatar) {
            listener.openAvatarUpload();
            return;
        }

        // An explicit key_nav_position wins and leaves childKey empty; only when it is absent (-1)
        // is the key_bar_tab string parsed.
        int position = intent.getIntExtra("key_nav_position", -1);
        String childKey = "";
        // keyBar类型跳转
        if (position == -1) {
            String tab = intent.getStringExtra("key_bar_tab");
            if (TextUtils.isEmpty(tab)) return;

            // 分离二级tab
            String[] array = tab.split("-");
            // Guards an empty split result; e.g. message-notifications splits into message, giving
            // index 3, and the child key notifications.
            if (array == null || array.length <= 0) {
                return;
            }

            position = tabIndexOf(array[0]);
            if (array.length > 1) {
                childKey = array[1];
            }
        }

        // Rejects both the -1 from an unknown tab name and any index past the number of tabs the
        // controller reports.
        int length = listener.getNavItemCount();
        // 超出范围不处理
        if (position < 0 || position >= length) {
            return;
        }

        listener.selectTabWithArg(position, childKey);
    }

    /**
     * Maps a top-level tab name to its index in the bottom bar order; unknown names give -1, which
     * handleTabNavigation drops.
     */
    public int tabIndexOf(String item) {
        return switch (item) {
            case "party" -> 0;
            case "match" -> 1;
            case "home" -> 2;
            case "message" -> 3;
            case "me" -> 4;
            default -> -1;
        };
    }

    /**
     * 处理推送及私信Intent
     *
     * @param activity activity
     * @param intent   intent
     */
    public final void handlePushIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }

        if (SplashPresenter.isPushIntent(intent)) {
            Log.e("", "### 定位到私聊页面: ");
            String senderId = intent.getStringExtra("sender_id");
            // A missing sender id yields an empty FRIEND_ID, so openPrivateChat skips the chat
            // event and only opens the messages tab.
            intent.putExtra("FRIEND_ID", !TextUtils.isEmpty(senderId) ? PrivateChatIds.stripPrivateSuffix(senderId) : "");
            intent.putExtra("ME_ID", DefaultSession.getInstance().getCurrentUser().id);
            openPrivateChat(activity, intent);
            return;
        }

        PushItem pushItem = intent.getParcelableExtra("key_push_item");
        if (pushItem == null) {
            // Without a PushItem, an intent already carrying FRIEND_ID still leads to the private
            // chat.
            if (!TextUtils.isEmpty(intent.getStringExtra("FRIEND_ID")) || SplashPresenter.isPushIntent(intent)) {
                openPrivateChat(activity, intent);
            }
            return;
        }

        // 粉丝话题推送
        boolean isFansPush = "fans_topic".equals(pushItem.type);

        // 处理PushItem
        boolean handled = handleItemAction(activity, pushItem);
        // When no room, deep link or URL is set, an empty target id opens the message detail for
        // the resolved account; otherwise the target id is a topic for fans_topic pushes or a feed
        // id.
        if (!handled) {
            if (TextUtils.isEmpty(pushItem.targetId)) {
                if (listener != null) {
                    AnalyticsEvents.skipEventLogD("push", "notification");
                    listener.openMessageDetail(activity, resolveAccount(pushItem));
                }
            } else {
                if (isFansPush) {
                    openFansTopic(pushItem.targetId);
                } else {
                    // key_comment_push decides whether the moment opens with its comments shown.
                    boolean auto = intent.getBooleanExtra("key_comment_push", false);
                    openComment(pushItem.targetId, auto);
                }
            }
        }

        // Runs for every PushItem, whether or not an action above handled it.
        PushNotifier.handlePushItem(pushItem);
    }

    //---------------------------------------- [MOMENT] intent ---------------------------------------

    /**
     * 处理Feed动态
     *
     * @param intent intent
     */
    public final void handleMainFeed(Intent intent) {
        if (intent == null) return;

        // Needs a non-empty main_feed_id; main_feed_comment, default false, is passed on as the
        // show-comment flag.
        String feedId = intent.getStringExtra("main_feed_id");
        if (TextUtils.isEmpty(feedId)) {
            return;
        }
        boolean comment = intent.getBooleanExtra("main_feed_comment", false);
        openComment(feedId, comment);
    }

    //----------------------------------------- Navigation -------------------------------------------

    /**
     * Push动作点击分发
     *
     * @param pushItem PushItem
     * @return 是否已处理
     */
    public boolean handleItemAction(Activity activity, PushItem pushItem) {
        // Priority is room id, then deep link, then URL; a set room id counts as handled even when
        // there is no listener to notify.
        if (!TextUtils.isEmpty(pushItem.roomId)) {
            if (listener != null) {
                ShareTarget target = ShareTarget.create(260);
                target.label = pushItem.roomId;
                target.extra = "push";
                listener.onRoomEvent(target);
            }
        } else if (!TextUtils.isEmpty(pushItem.deeplink)) {
            // deep-link跳转
            String value = StartActivityDeeplinkHandler.appendFromParam(pushItem.deeplink, "push");
            // The push source is appended to the deep link before it is passed on.
            DlinkBridgeGoldKnife.mockDeepLinkAction(value);
        } else if (!TextUtils.isEmpty(pushItem.url)) {
            // 跳转连接
            TGBrowserActivity.start(activity, pushItem.url);
        } else {
            // 默认不处理 PushItem
            return false;
        }
        return true;
    }

    public final void openFansTopic(String topicId) {
        if (listener != null) {
            listener.openMomentTopic(topicId);
        }
    }

    public void openComment(String feedId, boolean showComment) {
        if (listener != null) {
            listener.openMomentWithFlag(feedId, showComment);
        }
    }

    public final void openPrivateChat(Activity activity, Intent intent) {
        String friendId = intent.getStringExtra("FRIEND_ID");
        String meId = intent.getStringExtra("ME_ID");

        // Both ids are needed to log the push click and post a sticky ChatContact for the current
        // user and the friend; a sticky EventBus post stays available to subscribers that register
        // later.
        if (!TextUtils.isEmpty(friendId) && !TextUtils.isEmpty(meId)) {
            ChatEventTracker.sendPushClick(activity);
            TGUser tgUser = UserSession.getInstance().getCurrentUser();
            de.greenrobot.event.EventBus.getDefault().postSticky(ChatContact.create(tgUser, new User(friendId, "")));
        }
        // The messages tab opens with notifications even when the ids are missing.
        listener.openMessageTab("notifications");
    }
}
