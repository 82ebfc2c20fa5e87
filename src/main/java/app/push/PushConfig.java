/*
 * Builds the app's PushManager. initPush installs a shared duplicate-token filter and a launcher,
 * then fills a PushManager.Builder with user info, a filter, a click dispatcher, an image loader
 * and three interceptors. After that, channelConfigurer registers the handlers that map push types
 * to target activities. Clicks pass through clickInterceptor, which checks the floating chat-room
 * window before the target starts, much as MainActivityLauncher does. A notification channel is
 * created before build, and a logged-in user's token is saved right away.
 */
package app.push;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chatroom.main.presenter.FloatWindowManager;
import app.push2.DefaultPushInterceptor;
import app.push2.PushDispatcher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import app.userconfig.UserSession;

import chat.notify.LocalChatRoomNotification;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.TagFeedsActivity;
import com.share.max.mvp.user.contact.ContactTabActivity;
import com.syvano.TGUser;

import push.PushManager;
import push.callback.BitmapCallback;
import push.callback.DefaultIntentDispatcher;
import push.callback.IntentDispatcher;
import e.u.q0.notify.NotificationHelper;
import push.config.PushLoadListener;
import push.filter.PushFilterHolder;
import push.notification.PushNotifier;

public class PushConfig {

    /**
     * Each handler is bound to an activity class and to the push type strings it answers. Handlers
     * are added in the order 1, 2, 4, 3, then the local chat-room handler.
     */
    public PushConfigurer channelConfigurer = pushBuilder -> {
        String[] mainTypes = new String[]{"single_all", "chatroom", "fans_topic", "follow", "like", "share",
                "comment", "comment_like", "deep_link", "official", "deep_link_v2"};
        HornNotificationHandler handler1 =
                new HornNotificationHandler(MainActivity.class, mainTypes);
        String[] websiteTypes = new String[]{"activity", "sys_inform"};
        HornNotificationHandler handler2 =
                new HornNotificationHandler(TGBrowserActivity.class,
                        websiteTypes);
        String[] tagTypes = new String[]{"token_top_user"};
        HornNotificationHandler handler3 =
                new HornNotificationHandler(TagFeedsActivity.class, tagTypes);
        String[] contactTypes = new String[]{"token_contacts_friend"};
        HornNotificationHandler handler4 =
                new HornNotificationHandler(ContactTabActivity.class, contactTypes);
        // Unlike the four others, the local chat-room handler takes no type list.
        LocalChatRoomNotification channelHandler5 = new LocalChatRoomNotification(ChatRoomActivity.class);

        pushBuilder.addHandler(handler1);
        pushBuilder.addHandler(handler2);
        pushBuilder.addHandler(handler4);
        pushBuilder.addHandler(handler3);
        pushBuilder.addHandler(channelHandler5);


        return pushBuilder;
    };

    /**
     * Decides what a notification click does, based on which handler posted it and on the floating
     * chat-room window.
     */
    public IntentDispatcher clickInterceptor = new DefaultIntentDispatcher() {
        @Override
        public void dispatch(PushNotifier handler, Intent intent) {
            // For a chat-room notification, an attached floating window is reopened from the float
            // instead of the intent being started.
            if (handler instanceof LocalChatRoomNotification) {
                boolean isFloat = FloatWindowManager.getInstance().isFloatAttached();
                if (isFloat) {
                    FloatWindowManager.getInstance().openRoomFromFloat(AppContextHolder.get());
                } else {
                    super.dispatch(handler, intent);
                }
                return;
            }
            // With no room open, the click goes through the default dispatcher unchanged.
            if (!FloatWindowManager.getInstance().hasRoom()) {
                super.dispatch(handler, intent);
                return;
            }
            boolean hasPermission = FloatWindowManager.getInstance().hasOverlayPermission();
            if (hasPermission) {
                // With overlay permission, the room view is minimized before the default dispatch
                // runs.
                FloatWindowManager.getInstance().minimizeRoomView();
                super.dispatch(handler, intent);
            } else {
                FloatWindowManager.getInstance().showOpenPushDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog click starts the handler directly instead of going through
                        // super.dispatch. A null handler or intent makes it a no-op.
                        if (handler != null && intent != null) {
                            handler.start(intent);
                        }
                    }
                });
            }
        }
    };

//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
// build push
//-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public PushManager initPush(String token) {
        // These two go to shared singletons rather than to the builder.
        PushFilterHolder.getInstance().setFilter(new PushTokenFilter());
        push.notify.PushNotifier.getInstance().setLauncher(new MainActivityLauncher());
        PushManager.Builder pushBuilder = new PushManager.Builder();
        pushBuilder.setSilent(false);
        pushBuilder.setToken(token);
        pushBuilder.setPushConfig(new PushUserInfoProvider());
        pushBuilder.setFilter(new DefaultPushInterceptor());
        // The click dispatcher defined above is handed over through setChannelConfig.
        pushBuilder.setChannelConfig(clickInterceptor);
        pushBuilder.setListener(new PushImageLoader());
        pushBuilder.setInterceptor(new AlwaysAllowPushFilter());
        pushBuilder.setInterceptor(push.notify.PushNotifier.getInstance());
        pushBuilder.setInterceptor(new PushDispatcher());

        // channelConfigurer is a public field, so a caller can replace it before initPush or set
        // it to null to skip handler registration.
        if (channelConfigurer != null) {
            channelConfigurer.configure(pushBuilder);
        }

        // Registers the notification channel, named by a string resource, before the manager is
        // built.
        NotificationHelper.createChannel(ShareMaxApp.getInstance(),
                com.brivotec.push.R.string.mrcd_im_notification_channel, false, false);
        PushManager push = pushBuilder.build();

        // Only a logged-in user's token is saved at startup, passed with the "app_create" string.
        if (UserSession.getInstance().isLoggedIn()) {
            push.saveToken("app_create");
        }

        return push;
    }

    /**
     * Supplies user state to the push library. Pushes are enabled only while a user is logged in.
     */
    public static class PushUserInfoProvider implements push.config.PushConfig {
        @Override
        public boolean isEnabled() {
            return UserSession.getInstance().isLoggedIn();
        }

        @Override
        public String getTitle() {
            // The title is the current user's id, read fresh on each call.
            return UserSession.getInstance().getCurrentUser().id;
        }

        @Override
        public String getChannelId() {
            // The channel id is the app's package name.
            return DisplayUtils.getPackageName(AppContextHolder.get());
        }
    }

    /**
     * Loads notification images with Glide and hands the bitmap to the push library's callback.
     */
    public static class PushImageLoader implements PushLoadListener {
        public final RequestOptions imageOptions;

        public PushImageLoader() {
            // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha. The same drawable
            // serves as both placeholder and error image.
            imageOptions = new RequestOptions()
                    .error(R.drawable.push_loading_image)
                    .placeholder(R.drawable.push_loading_image)
                    .format(DecodeFormat.PREFER_RGB_565);
        }

        @Override
        public void loadImage(String url, BitmapCallback callback) {
            // The application context ties the request to the app rather than to a screen. The
            // no-argument SimpleTarget loads at the image's original size.
            Glide.with(AppContextHolder.get())
                    .asBitmap()
                    .apply(imageOptions)
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable placeholder) {
                            // On failure Glide passes the error drawable. The callback receives it
                            // only when it is a BitmapDrawable; otherwise the callback is not
                            // called for this URL.
                            if (callback != null && (placeholder instanceof BitmapDrawable)) {
                                BitmapDrawable drawable = (BitmapDrawable) placeholder;
                                callback.onLoaded(drawable.getBitmap());
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (callback != null) {
                                callback.onLoaded(resource);
                            }
                        }
                    });

        }
    }

    /**
     * Receives the builder and returns it, so callers can add handlers before build.
     */
    public interface PushConfigurer {
        PushManager.Builder configure(PushManager.Builder pushBuilder);
    }
}
