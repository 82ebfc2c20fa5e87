package app.main.core.module.chat.setup;

import android.app.Application;

import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.domain.ChatRoom;
import com.brivotec.im.ChatroomIM;
import com.share.max.mvp.chat.rank.TGTalriLixDialogFragment;
import com.share.max.mvp.chat.setup.TGGameComponentsImpl;
import com.share.max.mvp.chat.setup.TGWishHandlerImpl;
import com.share.max.mvp.user.profile.ProfileActivity;

import app.chat.goods.GoodsMessage;
import app.chat.sdk.ChatManager;
import app.chatroom.family.FamilyMessage;
import app.chatroom.gift.GiftDisplayCallbackImpl;
import app.chatroom.gift.GiftMessage;
import app.core2.WishController;
import app.core.config.ApiConstants;
import app.core2.AppSession;
import app.friend.ChatComponentFactory;
import app.talrilix.TalriLixDialogLauncher;
import app.ui.ActivityTracker;
import app.wish2.WishTag;

/**
 * Sets up the chat module at the start: the tracker of the top activity, the chat session's
 * foreground and background hooks, and what the app hands the chat module (its IM channel, adapters,
 * base URLs, profile opener, gift dialog and effects, shared-room opener and the custom message
 * types that the channel carries), the handler of the wish rows' buttons, the room's rank dialog
 * and the room module's game components (TGGameComponentsImpl); broadcasts show over any activity.
 */
public class ChatAppInitializer {

    public static void initSdks(Application application) {
        ActivityTracker.register(application);
        AppSession.getInstance().init(application, new TGGameComponentsImpl()).setFilter(activity -> true);
        // The channel is the shared Tencent channel that logout signs out; it is made on first use.
        new ChatManager.Builder().setDataFactory(ChatroomIM::getInstance)
                .setRoomConfig(new ChatComponentFactory())
                .setAppConfig(() -> ApiConstants.DEFAULT_HOST)
                .setSecondaryConfig(() -> ApiConstants.DEFAULT_HOST)
                .setJsonConfig(() -> ApiConstants.DEFAULT_HOST)
                .setUserCallback((context, user) -> ProfileActivity.start(context, user, "chat"))
                .setGiftHandler(new GiftDisplayCallbackImpl())
                .setJsonCallback((context, json) -> {
                    ChatRoom room = new ChatRoom();
                    room.roomId = json.optString("room_id");
                    ChatRoomActivity.enterRoom(context, room, "chat");
                })
                .registerHandler("gift", (type, data) -> new GiftMessage(data))
                .registerHandler("goods", (type, data) -> new GoodsMessage(data))
                .registerHandler("wish", (type, data) -> new WishTag(data))
                .registerHandler("family", (type, data) -> new FamilyMessage(data))
                .build();
        WishController.getInstance().setListener(new TGWishHandlerImpl());
        TalriLixDialogLauncher.getInstance().setFragmentClass(TGTalriLixDialogFragment.class);
    }
}
