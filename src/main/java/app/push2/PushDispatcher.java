/*
 * Screens incoming push data maps. intercept tries the chatroom settle handler first and calls the
 * broadcast handler only when the first declines. It returns true when either one claims the
 * message. Side effects happen only while AppSession reports the app in the foreground.
 */
package app.push2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core2.AppSession;
import chat.notify.ChatRoomNotifications;
import app.chatroom.broadcast.BroadcastManager;
import app.chatroom.model.PushMessage;
import push.PushInterceptor;

import java.util.Map;

/**
 * 消息拦截分发器
 */
public class PushDispatcher implements PushInterceptor {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public PushDispatcher() {
    }

    @Override
    public boolean intercept(Context context, Map<String, String> data) {
        return handleChatroomSettle(data)
                || handleChatroomBroadcast(data);
    }

    /**
     * 处理消息缓存逻辑
     */
    public final boolean handleChatroomBroadcast(Map<String, String> data) {
        if (data == null) {
            return false;
        }
        // The message is claimed whenever push_type is chatroom_bc. In the background it is still
        // claimed, but nothing is enqueued.
        boolean shouldIntercept = "chatroom_bc".equals(data.get("push_type"));
        if (shouldIntercept && AppSession.getInstance().isInForeground()) {
            // Enqueuing is posted to the main looper, so it runs after intercept has returned.
            mainHandler.post(() -> BroadcastManager.getInstance().enqueue(
                    PushMessage.fromParams(data)));
        }
        return shouldIntercept;
    }

    public final boolean handleChatroomSettle(Map<String, String> data) {
        String type = data.get("type");
        if (!"chatroom".equals(type)) {
            return false;
        }
        String trigger = data.get("trigger");
        // Only a settle_user trigger in the foreground shows the notification and claims the
        // message. Other chatroom pushes fall through to the broadcast handler.
        if ("settle_user".equals(trigger) && AppSession.getInstance().isInForeground()) {
            ChatRoomNotifications.showPushNotification(data, data.get("chatroom_id"));
            return true;
        }
        return false;
    }
}
