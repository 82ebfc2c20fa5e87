/*
 * Holds a lazily created singleton that ties app foreground and background transitions to chat
 * room behaviour. init hands the game components to the game manager, subscribes the sound effect
 * manager to remote config and attaches the lifecycle listener. That listener then drives
 * resumeChatRoom and notifyBackground, based on the last resumed activity. The filter, callback
 * and image resolver are optional hooks, set through chainable setters and skipped or defaulted
 * while null.
 */
package app.core2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;

import chat.notify.LocalChatRoomNotification;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.mode.ChatMode;
import app.chatroom.mode.ChatModeFactory;
import app.chatroom.mode.GameChatMode;
import app.chatroom.panel.sound.SoundEffectManager;
import app.remoteconfig.RemoteConfig;
import game.bridge.GameComponents;
import game.bridge.GameManager;
import app.media.storage.DefaultPathResolver;
import app.media.storage.PathResolver;
import app.base.messaging.PushChannel;
import push.PushManager;
import push.message.PushMessage;
import app.ui.ActivityTracker;
import app.base.util.runtime.AppLifecycle;

public class AppSession {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    public static volatile AppSession instance;

    public PathResolver imageLoader;

    public ActivityFilter filter;

    public SessionCallback callback;

    /**
     * Written by the lifecycle listener below; volatile so reads from other threads see the latest
     * transition.
     */
    public volatile boolean inForeground;

    public AppLifecycle.LifecycleListener lifecycleListener = new AppLifecycle.LifecycleListener() {
        @Override
        public void onBecameForeground() {
            inForeground = true;
            resumeChatRoom();
        }

        @Override
        public void onBecameBackground() {
            inForeground = false;
            notifyBackground();
        }
    };

    public static AppSession getInstance() {
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {
                    instance = new AppSession();
                }
            }
        }

        return instance;
    }

    /**
     * True when a filter is set and accepts the activity, except that an accepted ChatRoomActivity
     * counts as filtered only while mic mode is on; for example, with mic mode off it returns
     * false.
     */
    public boolean isFiltered(Activity activity) {
        boolean result = filter != null && filter.accept(activity);
        if (result && activity instanceof ChatRoomActivity) {
            return ChatModeFactory.getInstance().isMicMode();
        }

        return result;
    }

    public PathResolver getImageLoader() {
        return imageLoader == null ? DefaultPathResolver.getDefault() : imageLoader;
    }

    /**
     * Returns this so it can end a chain like getInstance().setFilter(f).setCallback(c).init(app,
     * components).
     */
    public AppSession init(Application app, GameComponents gameComponents) {
        GameManager.getInstance().init(gameComponents);
        RemoteConfig.getInstance().addListener(SoundEffectManager.getInstance());
        AppLifecycle.attach(app).addListener(lifecycleListener);
        return this;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public void notifyCallback() {
        if (callback != null) {
            callback.onEvent();
        }
    }

    /**
     * Does nothing unless the last resumed activity is a chat room.
     */
    public final void resumeChatRoom() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (!(activity instanceof ChatRoomActivity)) {
            return;
        }

        LocalChatRoomNotification.cancelNotification();
    }

    public AppSession setFilter(ActivityFilter filter) {
        this.filter = filter;
        return this;
    }

    public AppSession setCallback(SessionCallback callback) {
        this.callback = callback;
        return this;
    }

    public AppSession setImageLoader(PathResolver imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public final void notifyBackground() {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (!(activity instanceof ChatRoomActivity)) {
            return;
        }

        ChatRoomView chatRoomView = FloatWindowManager.getInstance().getRoomView();
        // Only a broadcaster outside mic mode, with a live room view, gets the message; the push
        // id comes from the nanosecond clock, so each message carries a fresh id.
        if (chatRoomView != null && !ChatModeFactory.getInstance().isMicMode() && chatRoomView.isMeBroadcaster()) {
            Bundle args = new Bundle();
            args.putString("type", "chat_room_local");
            args.putString("push_id", String.valueOf(System.nanoTime()));

            ChatMode chatModeView = chatRoomView.getModeView();
            // In game mode the image is the game's logo URL; otherwise the room object's name is
            // used.
            String imageUrl = chatModeView instanceof GameChatMode ? chatModeView.getGame().logoUrl : chatRoomView.getChatRoomObj().name;
            args.putString("img_url", imageUrl);
            args.putString("title", activity.getString(R.string.switch_to_backgroud_when_playing_game));
            PushManager.getInstance().getDispatcher().handleMessage(new PushMessage(args), PushChannel.GCM.getValue());
        }
    }

    public interface SessionCallback {

        void onEvent();
    }

    public interface ActivityFilter {

        boolean accept(Activity activity);
    }
}
