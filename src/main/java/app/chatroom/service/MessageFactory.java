/*
 * Static builders for RoomPanelData entries. Each method creates a new bundle, tags it with a
 * fixed numeric type code or one the caller supplies, fills only the fields that kind of entry
 * uses, and returns it. Nothing is cached or shared between calls.
 */
package app.chatroom.service;

import com.brivotec.domain.ChatActivities;
import com.brivotec.domain.ChatUser;
import com.brivotec.domain.Wish;

import app.chatroom.model.RoomPanelData;
import app.gift.model.GiftInfo;
import app.core.ui.context.AppContextHolder;

public final class MessageFactory {

    /**
     * Both resource ids are resolved through the application context holder, so each must name a
     * string resource. The text for nameId goes into name, the text for messageId into iconUrl,
     * and type into rank, under type code 4102.
     */
    public static RoomPanelData createTipMessage(int nameId, int messageId, int type) {
        RoomPanelData bundle = new RoomPanelData(4102);
        bundle.name = AppContextHolder.getInstance().getString(nameId);
        bundle.iconUrl = AppContextHolder.getInstance().getString(messageId);
        bundle.rank = type;
        return bundle;
    }

    public static RoomPanelData createActivitiesMessage(ChatActivities activity) {
        RoomPanelData bundle = new RoomPanelData(4104);
        bundle.activities = activity;
        return bundle;
    }

    /**
     * The type is assigned after the no-argument constructor instead of being passed to it. The
     * message text is stored in imageUrl, next to the sender and the gift data.
     */
    public static RoomPanelData createChatMessage(ChatUser chatUser, String message, GiftInfo giftBundle) {
        RoomPanelData bundle = new RoomPanelData();
        bundle.user = chatUser;
        bundle.type = 4100;
        bundle.imageUrl = message;
        bundle.giftBundle = giftBundle;
        return bundle;
    }

    public static RoomPanelData createSeatMessage(ChatUser chatUser, int position) {
        RoomPanelData bundle = new RoomPanelData(4101);
        bundle.user = chatUser;
        bundle.position = position;
        return bundle;
    }

    /**
     * Only name is set. The type stays whatever the no-argument constructor leaves, whereas
     * createTypedMessage takes the type from the caller.
     */
    public static RoomPanelData createSimpleMessage(String str) {
        RoomPanelData bundle = new RoomPanelData();
        bundle.name = str;
        return bundle;
    }

    public static RoomPanelData createTypedMessage(String str, int type) {
        RoomPanelData bundle = new RoomPanelData(type);
        bundle.name = str;
        return bundle;
    }

    public static RoomPanelData createGiftMessage(ChatUser chatUser, String str) {
        RoomPanelData bundle = new RoomPanelData(4114);
        bundle.user = chatUser;
        bundle.subtitle = str;
        return bundle;
    }

    public static RoomPanelData createUserMessage(ChatUser chatUser) {
        RoomPanelData bundle = new RoomPanelData(4113);
        bundle.user = chatUser;
        return bundle;
    }

    /**
     * Has the same shape as a chat message, with a user plus gift data and the type set after
     * construction, but it uses code 4105 and carries no text.
     */
    public static RoomPanelData createKickMessage(ChatUser user, GiftInfo giftBundle) {
        RoomPanelData bundle = new RoomPanelData();
        bundle.type = 4105;
        bundle.user = user;
        bundle.giftBundle = giftBundle;
        return bundle;
    }

    public static RoomPanelData createWishMessage(ChatUser chatUser, Wish wish) {
        RoomPanelData bundle = new RoomPanelData(4112);
        bundle.user = chatUser;
        bundle.wish = wish;
        return bundle;
    }
}
