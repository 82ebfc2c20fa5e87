/*
 * Builds analytics events for chat, friend, topic and push actions as Android Bundles and passes
 * each one through logEvent to the shared EventTracker instance. All methods are static and keep
 * no state. Each call creates a fresh Bundle, so callers need no setup and no call order. Events
 * without parameters still pass an empty Bundle rather than null.
 */
package app.chat.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import e.u.ui.event.EventTracker;

public class ChatEventTracker {
    public static void sendTopicChange(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        logEvent("chat_topic_change", bundle);
    }

    public static void sendAcceptFriends() {
        logEvent("chatroom_accept_friends", new Bundle());
    }

    public static void sendBeginChat(String from, String targetUser) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("target_user", targetUser);
        logEvent("chatroom_beginchat", bundle);
    }

    public static void sendDeleteFriends() {
        logEvent("chatroom_delete_friends", new Bundle());
    }

    public static void sendSayHi(String text, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putString("from", from);
        logEvent("chat_say_hi", bundle);
    }

    public static void sendSayHiAccept(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        logEvent("chat_say_hi_accept", bundle);
    }

    public static void sendClickFriends() {
        logEvent("click_chatroom_friends", new Bundle());
    }

    public static void sendNoop() {
    }

    public static void sendEnterFriendList() {
        logEvent("enter_friend_list", new Bundle());
    }

    /**
     * Every sender in this class funnels through here, so changing the tracking backend means
     * changing only this one call.
     */
    public static void logEvent(String eventName, Bundle bundle) {
        EventTracker.getInstance().logEvent(eventName, bundle);
    }

    public static void sendTopicSwitch(boolean show) {
        Bundle bundle = new Bundle();
        // The boolean becomes a string parameter: true logs action=show and false logs
        // action=hide.
        bundle.putString("action", show ? "show" : "hide");
        logEvent("chat_topic_switch", bundle);
    }

    /**
     * The three push events carry the same parameters and differ only in the event name.
     * push_enable is 1 or 0 depending on whether the app may post notifications at the moment of
     * the call. arrive_at is the call time in epoch milliseconds, not a time taken from the push
     * itself.
     */
    public static void sendPushArrive(Context context) {
        Bundle bundle = new Bundle();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        bundle.putInt("push_enable", notificationManager.areNotificationsEnabled() ? 1 : 0);
        bundle.putLong("arrive_at", System.currentTimeMillis());
        bundle.putString("push_type", "chat");
        bundle.putString("push_sdk", "gcm");
        logEvent("push_arrive", bundle);
    }

    public static void sendPushClick(Context context) {
        Bundle bundle = new Bundle();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        bundle.putInt("push_enable", notificationManager.areNotificationsEnabled() ? 1 : 0);
        // Even for a click, arrive_at holds the time this method runs.
        bundle.putLong("arrive_at", System.currentTimeMillis());
        bundle.putString("push_type", "chat");
        bundle.putString("push_sdk", "gcm");
        logEvent("push_click", bundle);
    }

    public static void sendPushShow(Context context) {
        Bundle bundle = new Bundle();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        bundle.putInt("push_enable", notificationManager.areNotificationsEnabled() ? 1 : 0);
        bundle.putLong("arrive_at", System.currentTimeMillis());
        bundle.putString("push_type", "chat");
        bundle.putString("push_sdk", "gcm");
        logEvent("push_show", bundle);
    }

    /**
     * pos and blockedUserId are stored unchecked, so a null argument becomes a null string value
     * in the bundle.
     */
    public static void sendBlockUser(String pos, String blockedUserId) {
        Bundle bundle = new Bundle();
        bundle.putString("pos", pos);
        bundle.putString("blocked_user_id", blockedUserId);
        logEvent("block_user", bundle);
    }

    public static void sendSayHiDelete(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        logEvent("chat_say_hi_delete", bundle);
    }

    public static void sendTopicUse(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        logEvent("chat_topic_use", bundle);
    }
}
