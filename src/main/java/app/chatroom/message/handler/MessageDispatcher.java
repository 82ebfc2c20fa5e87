/*
 * Routes incoming chat messages to per-event handlers. The constructor fills an event-to-handler
 * map, and most handler instances are shared by several event keys. dispatch drops null messages
 * and messages addressed to a chat room other than the one currently held by the float window
 * manager. It then looks up the handler by event, falling back to the group message handler for
 * kind "text", and calls it only when both a handler and a view exist.
 */
package app.chatroom.message.handler;

import android.text.TextUtils;

import app.chatroom.main.presenter.FloatWindowManager;
import app.message.model.ChatMessage;
import app.util2.Logger;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;
import com.brivotec.domain.ChatRoom;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageDispatcher {

    /**
     * Each key appears once, so each event reaches at most one handler. Shared handlers must
     * inspect the event themselves to decide what to do.
     */
    public final Map<String, MessageHandler> handlers = new HashMap<>();

    /**
     * These instances are created once per dispatcher and reused for every message. The map
     * captures the references when the constructor runs, so reassigning a public field later has
     * no effect on mapped events. Only the text fallback reads groupMsgHandler again at dispatch
     * time.
     */
    public UserListHandler userListHandler = new UserListHandler();
    public UserEventHandler userEventHandler = new UserEventHandler();
    public GroupMsgHandler groupMsgHandler = new GroupMsgHandler();
    public NewFriendshipHandler newFriendshipHandler = new NewFriendshipHandler();
    public GroupInfoHandler groupInfoHandler = new GroupInfoHandler();
    public GiftBySysHandler giftBySysHandler = new GiftBySysHandler();
    public LevelUpgradeHandler levelUpgradeHandler = new LevelUpgradeHandler();
    public DayExpHandler dayExpHandler = new DayExpHandler();
    public RocketPrizeHandler rocketPrizeHandler = new RocketPrizeHandler();
    public LuckyWheelHandler luckyWheelHandler = new LuckyWheelHandler();
    public GuarderUpdateHandler guarderUpdateHandler = new GuarderUpdateHandler();
    public RoomBattleHandler roomBattleHandler = new RoomBattleHandler();
    public WishHandler wishHandler = new WishHandler();
    public SwitchRoomModeHandler switchRoomModeHandler = new SwitchRoomModeHandler();
    public GiftPackHandler giftPackHandler = new GiftPackHandler();
    public BroadcastWishHandler broadcastWishHandler = new BroadcastWishHandler();

    /**
     * HashMap.put replaces any earlier entry for the same key, so registering an event twice would
     * quietly send it to the handler registered last.
     */
    public MessageDispatcher() {
        // USERLIST
        handlers.put("all_users", userListHandler);
        handlers.put("mic_apply_users", userListHandler);
        handlers.put("mic_users", userListHandler);
        handlers.put("all_users_v2", userListHandler);
        handlers.put("mic_pk", userListHandler);
        handlers.put("mic_counter", userListHandler);

        // USEREVENT
        handlers.put("user_join", userEventHandler);
        handlers.put("user_leave", userEventHandler);
        handlers.put("user_offline", userEventHandler);
        handlers.put("mic_invite", userEventHandler);
        handlers.put("host_leave", userEventHandler);
        handlers.put("host_info", userEventHandler);
        handlers.put("friend_addin", userEventHandler);
        handlers.put("mic_kick", userEventHandler);
        handlers.put("user_remove", userEventHandler);
        handlers.put("mic_give_up", userEventHandler);

        handlers.put("approve_friend_addin", userEventHandler);
        handlers.put("refuse_friend_addin", userEventHandler);
        handlers.put("mic_apply", userEventHandler);
        handlers.put("bc_confirm_mic_invite", userEventHandler);

        handlers.put("add_admin", userEventHandler);
        handlers.put("remove_admin", userEventHandler);
        handlers.put("owner_info", userEventHandler);
        handlers.put("add_host", userEventHandler);
        handlers.put("remove_host", userEventHandler);
        handlers.put("gift_receive", userEventHandler);
        handlers.put("brust_gift_receive", userEventHandler);
        handlers.put("lucky_number", userEventHandler);
        handlers.put("mic_turn_off", userEventHandler);
        handlers.put("full", userEventHandler);
        handlers.put("mic_invite_v2", userEventHandler);

        handlers.put("add_host_candidate", userEventHandler);
        handlers.put("remove_host_candidate", userEventHandler);
        handlers.put("host_cand_take_place_reminder", userEventHandler);
        handlers.put("host_take_place", userEventHandler);
        handlers.put("host_take_off_place", userEventHandler);
        handlers.put("rocket_gift", userEventHandler);

        // GROUP_MSG
        handlers.put("group_msg", groupMsgHandler);
        handlers.put("emoji_on_mic", groupMsgHandler);
        handlers.put("group_msg_image", groupMsgHandler);
        handlers.put("group_msg_bubble", groupMsgHandler);
        handlers.put("group_msg_bullet_comments", groupMsgHandler);

        // NEW_FRIENDSHIP
        handlers.put("new_friendship", newFriendshipHandler);

        // GROUP_INFO
        handlers.put("group_info", groupInfoHandler);

        // GIFT_BY_SYS
        handlers.put("gift_by_sys", giftBySysHandler);

        // LEVEL_UPGRADE
        handlers.put("level_upgrade", levelUpgradeHandler);

        // DAY_EXP
        handlers.put("day_exp", dayExpHandler);

        // ROCKET_PRIZE
        handlers.put("rocket_counter", rocketPrizeHandler);

        // ROULETTE
        handlers.put("roulette_user_join", luckyWheelHandler);
        handlers.put("roulette_countdown", luckyWheelHandler);
        handlers.put("roulette_one_round", luckyWheelHandler);

        // become_room_guarder
        handlers.put("become_room_guarder", guarderUpdateHandler);
        // broadcast_wish goes to WishHandler, which calls the view. The dalaba_ios key below goes
        // to BroadcastWishHandler, which queues a push message instead.
        handlers.put("broadcast_wish", wishHandler);

        // PKBattle
        handlers.put("room_pk_matching_countdown", roomBattleHandler);
        handlers.put("room_pk_start", roomBattleHandler);
        handlers.put("room_pk_ongoing_countdown", roomBattleHandler);
        handlers.put("room_pk_end", roomBattleHandler);
        handlers.put("room_pk_inviters", roomBattleHandler);
        handlers.put("room_pk_match_failed", roomBattleHandler);

        // switch_room_mode
        handlers.put("switch_room_mode", switchRoomModeHandler);

        // dalaba_ios
        handlers.put("dalaba_ios", broadcastWishHandler);

        // red packet
        handlers.put("gift_pack_receive", giftPackHandler);
        handlers.put("gift_pack_send", giftPackHandler);
    }

    /**
     * After clearing, no event finds a mapped handler. Only messages of kind "text" still reach
     * groupMsgHandler through the fallback in dispatch.
     */
    public void clearHandlers() {
        handlers.clear();
    }

    /**
     * The channel filter runs before the lookup, so a handler never sees a message addressed to a
     * different room.
     */
    public void dispatch(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }

        if (!shouldDeliver(chatMessage)) {
            return;
        }

        MessageHandler messageHandler = handlers.get(chatMessage.getEvent());
        if (messageHandler == null) {
            // An unmapped event is still shown as a group message when its kind is "text". Any
            // other unmapped event is ignored.
            if ("text".equals(chatMessage.getKind())) {
                messageHandler = groupMsgHandler;
            }
        }

        // A null view drops the message even when a handler was found, so handlers reached through
        // dispatch always get a non-null view.
        if (messageHandler == null || chatRoomInterfaceView == null) {
            return;
        }

        messageHandler.handle(chatRoomInterfaceView, chatMessage);
    }


    /**
     * Returns true when the message has no extra, no channel object, or an empty channel type.
     * Only a chatroom channel is checked further. Example: a channel of type chatroom with id "42"
     * passes only while the current room's roomId is "42". With no current room it is dropped.
     */
    public final boolean shouldDeliver(ChatMessage msg) {
        JSONObject channelJSON = msg.getExtra() != null ? msg.getExtra().optJSONObject("channel") : null;
        if (channelJSON == null) return true;
        String type = channelJSON.optString("type");
        if (TextUtils.isEmpty(type)) return true;

        if ("chatroom".equals(type)) {
            // optString gives an empty string for a missing id, so such a message matches no real
            // room id.
            String roomId = channelJSON.optString("id");
            ChatRoom curRoom = FloatWindowManager.getInstance().getRoomObj();
            boolean shouldDeliver = curRoom != null && curRoom.roomId.equals(roomId);
            // Every chatroom-channel message is logged through the error-level tagged logger,
            // whether it is delivered or not.
            Logger.errorTagged(
                    "DELIVER_MSG",
                    "shouldDeliverMsg: " + shouldDeliver + ","
                            + "type  = " + type
                            + " , roomId = " + roomId
                            + " , curRoomId = " + (curRoom != null ? curRoom.roomId : "null")
            );
            return shouldDeliver;
        }
        // Channel types other than chatroom are not filtered.
        return true;
    }
}
