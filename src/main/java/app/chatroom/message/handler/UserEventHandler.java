/*
 * Handles the many per-user room events. The payload's user object is parsed once, then
 * lucky_number and the host reminder are served first and every other event goes through one
 * switch to the matching view callback. Gift receipts pass through filters before the view sees
 * them. Rocket gifts are rebuilt from a nested rocket_gift object.
 */
package app.chatroom.message.handler;

import app.chat.json.UserParser;
import app.chatroom.rewardgift.GiftMessage;
import app.gift.model.GiftInfo;
import app.message.model.ChatMessage;
import e.u.ui.CollectionUtils;
import e.u.session.ChatUserHolder;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;
import com.brivotec.domain.ChatUser;

import org.json.JSONObject;

public class UserEventHandler implements MessageHandler<ChatRoomInterfaceView> {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        JSONObject payload = chatMessage.getPayload();
        if (payload == null) {
            return;
        }

        JSONObject userJSON = payload.optJSONObject("user");
        ChatUser user = UserParser.getInstance().parse(userJSON);

        // For lucky_number, the payload's msg field is read as the number, defaulting to 0 when
        // absent.
        if (chatMessage.getEvent().equals("lucky_number")) {
            chatRoomInterfaceView.onLuckNumber(user, payload.optInt("msg"));
        } else if (chatMessage.getEvent().equals("host_cand_take_place_reminder")) {
            chatRoomInterfaceView.onHostTakePlaceReminder();
        } else {
            dispatchUserEvent(chatRoomInterfaceView, chatMessage, user);
        }
    }

    /**
     * Shows a received gift only when the built message has a gift, a sender, and at least one
     * receiver, and when the sender is not the current user. Gifts sent by the current user are
     * therefore never shown through this path.
     */
    public final void showReceiveGift(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage, ChatUser user) {
        GiftMessage giftMessage = GiftMessage.fromChatMessage(chatMessage, user);
        if (giftMessage.getGift() == null) {
            return;
        }

        if (giftMessage.getSender() == null) {
            return;
        }

        if (CollectionUtils.isEmpty(giftMessage.getReceivers())) {
            return;
        }

        if (ChatUserHolder.getInstance().isCurrentUser(giftMessage.getSender().id)) {
            return;
        }

        chatRoomInterfaceView.onReceiveGift(giftMessage);
    }

    /**
     * Builds the gift from rocket_gift's id, icon, price, count and name. Missing numeric fields
     * become 0 and missing text becomes an empty string through the opt getters.
     */
    public final void showRocketGift(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage, ChatUser user) {
        JSONObject giftObject = chatMessage.getPayload().optJSONObject("rocket_gift");
        GiftInfo giftInfo = new GiftInfo(giftObject.optInt("id"));
        giftInfo.withIcon(giftObject.optString("icon"));
        giftInfo.withPrice(giftObject.optInt("price"));
        giftInfo.setComboCount(giftObject.optInt("count"));
        giftInfo.withName(giftObject.optString("name"));
        chatRoomInterfaceView.onRocketGift(user, giftInfo);
    }

    /**
     * Several events share a callback with a boolean that tells them apart. Events with no case,
     * such as rocket_gift siblings not listed, fall to the default and do nothing.
     */
    public void dispatchUserEvent(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage, ChatUser user) {
        switch (chatMessage.getEvent()) {
            case "user_join":
                chatRoomInterfaceView.onNewUserJoin(user);
                break;

            case "mic_invite":
                chatRoomInterfaceView.onMicInvite(user);
                break;

            case "host_leave":
                chatRoomInterfaceView.onHostLeave(user);
                break;

            case "user_leave":
                // false marks a normal leave; user_offline below passes true for the same
                // callback.
                chatRoomInterfaceView.onUserLeave(user, false);
                break;

            case "user_offline":
                chatRoomInterfaceView.onUserLeave(user, true);
                break;

            case "host_info":
                chatRoomInterfaceView.onUpdateHostUser(user);
                break;

            case "friend_addin":
                chatRoomInterfaceView.onRequestFriends(user);
                break;

            case "mic_kick":
                chatRoomInterfaceView.onUserKickMic(user);
                break;

            case "user_remove":
                // The removal message is read from the payload's msg field, an empty string when
                // absent.
                String msg = chatMessage.getPayload().optString("msg");
                chatRoomInterfaceView.onUserRemoved(user, msg);
                break;

            case "mic_give_up":
                chatRoomInterfaceView.onMicGiveUp(user);
                break;

            case "approve_friend_addin":
                chatRoomInterfaceView.onApproveFriends(user);
                break;

            case "refuse_friend_addin":
                chatRoomInterfaceView.onRefuseFriends(user);
                break;

            case "mic_apply":
                chatRoomInterfaceView.onMicApply(user);
                break;

            case "bc_confirm_mic_invite":
                chatRoomInterfaceView.onConfirmMicInvite(user);
                break;

            // Adding and removing an admin both call the same callback with only the user, so the
            // view has to work out the new role from the user data.
            case "add_admin":
            case "remove_admin":
                chatRoomInterfaceView.onUpdateAdmin(user);
                break;

            // true means the user takes a host place; the remove_host and host_take_off_place
            // cases pass false.
            case "add_host":
            case "host_take_place":
                chatRoomInterfaceView.onUpdateHost(user, true);
                break;

            case "remove_host":
            case "host_take_off_place":
                chatRoomInterfaceView.onUpdateHost(user, false);
                break;

            case "owner_info":
                chatRoomInterfaceView.onUpdateOwnerUser(user);
                break;

            case "gift_receive":
            case "brust_gift_receive":
                showReceiveGift(chatRoomInterfaceView, chatMessage, user);
                break;

            case "mic_turn_off":
                chatRoomInterfaceView.onMicTurnOff(user);
                break;

            case "add_host_candidate":
                chatRoomInterfaceView.onAddHostCandidate(user);
                break;

            case "remove_host_candidate":
                chatRoomInterfaceView.onRemoveHostCandidate(user);
                break;

            case "host_cand_take_place_reminder":
                chatRoomInterfaceView.onHostTakePlaceReminder();
                break;

            case "full":
                chatRoomInterfaceView.onRoomFull();
                break;

            case "mic_invite_v2": {
                // The seat index defaults to 0 through optInt when mic_position is missing.
                int position = chatMessage.getPayload().optInt("mic_position");
                chatRoomInterfaceView.onMicInviteV2(user, position);
                break;
            }
            case "rocket_gift":
                showRocketGift(chatRoomInterfaceView, chatMessage, user);
                break;
            default:
                break;
        }
    }
}
