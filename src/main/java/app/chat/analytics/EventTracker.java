/*
 * Turns chat-room and app actions into named analytics events. Most public methods build a new
 * Bundle from their arguments, write fixed keys into it, and pass the event name and bundle to
 * logEvent; a few pass only a name to logSimpleEvent. Both helpers forward to getInstance() of the
 * EventTracker class in package e.u.ui.event, which is the only exit point, so changing the
 * delivery path means editing those two helpers alone. No fields are kept, so calls need no order.
 * The one outside read is in clickChatroom, which asks ChatUserHolder for the user's status when
 * the event fires.
 */
package app.chat.analytics;

import android.os.Bundle;
import android.text.TextUtils;
import e.u.session.ChatUserHolder;

/**
 * 埋点管理器
 */
public final class EventTracker {

    /**
     * Puts eleven parameters into one room-entry event. The three flags are written as real Bundle
     * booleans rather than 0/1 ints, so queries on is_anonymous, is_locked, is_pk and
     * is_coin_lucky_wheel_open compare against true/false. String arguments are stored as given,
     * and Bundle accepts null values, so a missing id still produces its key. Because the
     * parameter list is long and mostly Strings, swapping two string arguments at a call site
     * still compiles, so callers must follow the declared order.
     */
    public static void getinChatroomSuccess(boolean inroomBroadcast, String userCrType, String roomId, String hostCrType
            , String pos, String hostCarId, String hostFrameId, boolean isLockedRoom, boolean isPkRoom
            , boolean mcbShow, String roomType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_anonymous", inroomBroadcast);
        bundle.putString("gender", userCrType);
        bundle.putString("room_id", roomId);
        bundle.putString("cr_type", hostCrType);
        bundle.putString("pos", pos);
        bundle.putString("mount_id", hostCarId);
        bundle.putString("frame_id", hostFrameId);
        bundle.putBoolean("is_locked", isLockedRoom);
        bundle.putBoolean("is_pk", isPkRoom);
        bundle.putBoolean("is_coin_lucky_wheel_open", mcbShow);
        bundle.putString("room_model", roomType);
        logEvent("getin_chatroom_success", bundle);
    }

    /**
     * Pairs with chatroomForbidSendPicture. Both write the same two keys, room_id and user_type,
     * and differ only in event name. A picture-permission toggle is therefore counted by which of
     * the two events arrives, not by a flag.
     */
    public static void chatroomAllowSendPicture(String roomId, String userCrType) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("user_type", userCrType);
        logEvent("chatroom_allow_send_picture", bundle);
    }
    /** 禁止发送图片 */
    public static void chatroomForbidSendPicture(String roomId, String userCrType) {
        // Keep these keys identical to the allow variant above, or the two events can no longer be
        // compared side by side.
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("user_type", userCrType);
        logEvent("chatroom_forbid_send_picture", bundle);
    }

    /**
     * Writes the same event name, chatroom_refresh_request, as refreshCardsDelivery, but with a
     * different key set: page, from_init, refresh, tag_id and country, all always present. Reports
     * on that event must expect both shapes.
     */
    public static void chatroomRefreshRequest(String page, boolean fromInit, boolean refresh, String tagId, String country) {
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        bundle.putBoolean("from_init", fromInit);
        bundle.putBoolean("refresh", refresh);
        bundle.putString("tag_id", tagId);
        bundle.putString("country", country);
        logEvent("chatroom_refresh_request", bundle);
    }

    /**
     * The event name, treasure_box_lottery_result, differs from the method name, so a dashboard
     * search must use the string below. level is written as an int and prize as free text.
     */
    public static void trackLotteryResult(String roomId, int level, String prize) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putInt("level", level);
        bundle.putString("prize", prize);
        logEvent("treasure_box_lottery_result", bundle);
    }

    public static void doTask(String taskId) {
        Bundle bundle = new Bundle();
        bundle.putString("task_id", taskId);
        logEvent("do_task", bundle);
    }

    /**
     * Turns the numeric tab selector into a label. 1 gives "24h" and 2 gives "7d". Any other
     * value, for example 0 or 3, leaves the initial empty string, so the tab key is still sent but
     * carries no label.
     */
    public static void clickBillboardInRoom(int from, String roomId) {
        String str = "";
        if (from == 1) {
            str = "24h";
        } else if (from == 2) {
            str = "7d";
        }
        // The bundle is built only after the label is chosen, so the mapping above is the only
        // place to add a new tab value.
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("tab", str);
        logEvent("click_billboard_in_room", bundle);
    }

    /**
     * The index is written as an int under guide_times without adjustment, so whatever base the
     * caller counts from is what gets reported.
     */
    public static void gameCostGuide(int currentIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("guide_times", currentIndex);
        logEvent("game_cost_guide", bundle);
    }

    public static void sendEmojiAni(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        logEvent("send_emoji_ani", bundle);
    }

    /**
     * Writes the same five keys as bigHornClick, so show and click rows can be joined on room_id,
     * target_room and from. The key hornType is camelCase unlike its neighbours, and queries must
     * use it exactly as written.
     */
    public static void bigHornShow(String roomId, String hornType, String targetRoomId, String targetRoomDeepLink, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("hornType", hornType);
        bundle.putString("target_room", targetRoomId);
        bundle.putString("target_deeplink", targetRoomDeepLink);
        bundle.putString("from", from);
        logEvent("big_horn_show", bundle);
    }

    /**
     * Keep this key list in step with bigHornShow; adding a key to only one of them breaks the
     * show-to-click pairing.
     */
    public static void bigHornClick(String roomId, String hornType, String targetRoomId, String targetRoomDeepLink, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("hornType", hornType);
        bundle.putString("target_room", targetRoomId);
        bundle.putString("target_deeplink", targetRoomDeepLink);
        bundle.putString("from", from);
        logEvent("big_horn_click", bundle);
    }

    /**
     * A send event carries only the room and the sender's role, not the target fields the show and
     * click events record.
     */
    public static void bigHornSend(String roomId, String role) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("role", role);
        logEvent("big_horn_send", bundle);
    }

    /**
     * The argument order is action, then roomId, which is the reverse of the order the keys are
     * written in. Bundle key order has no effect, but callers must pass action first.
     */
    public static void crSwitchSound(String action, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("action", action);
        logEvent("cr_switch_sound", bundle);
    }

    public static void hostPlayMusic(String musicName) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", musicName);
        logEvent("host_play_music", bundle);
    }

    public static void hostStopMusic(int state, String musicName) {
        Bundle bundle = new Bundle();
        bundle.putInt("duration", state);
        bundle.putString("room_id", musicName);
        logEvent("host_stop_music", bundle);
    }

    /**
     * Same two-key shape and argument order as crSwitchSound, under a separate event name.
     */
    public static void crSwitchEffect(String action, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("action", action);
        logEvent("cr_switch_effect", bundle);
    }


    /**
     * The flag becomes a string: true gives "accept" and false gives "refuse", stored under
     * target_mode. No boolean key is written.
     */
    public static void pkRoomInviteSwitch(String chatroomId, boolean state) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("target_mode", state ? "accept" : "refuse");
        logEvent("pk_room_invite_switch", bundle);
    }

    /**
     * Has no parameters and goes through logSimpleEvent, which calls the one-argument logEvent
     * overload. By contrast, suggestSwitchClick and similar methods pass an empty Bundle to the
     * two-argument form.
     */
    public static void roomPkUserEnd() {
        logSimpleEvent("room_pk_user_end");
    }

    /**
     * The cancel type is passed through as free text. Distinct reasons are separated only by this
     * string.
     */
    public static void roomPkCancel(String typeStr) {
        Bundle bundle = new Bundle();
        bundle.putString("type", typeStr);
        logEvent("room_pk_cancel", bundle);
    }

    /**
     * Sitting down records the seat under frame_id and the PK state as a boolean. The matching
     * stand-up event below omits frame_id.
     */
    public static void crUserSitDown(String chatroomId, String customId, boolean isPk) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("frame_id", customId);
        bundle.putBoolean("is_pk", isPk);
        logEvent("cr_user_sit_down", bundle);
    }

    /**
     * Has no seat key, so a stand-up row cannot be tied to a specific seat from this event alone.
     */
    public static void crUserStandUp(String chatroomId, boolean isPk) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putBoolean("is_pk", isPk);
        logEvent("cr_user_stand_up", bundle);
    }


    /**
     * The lock flag becomes "lock" or "unlock" under action. The int argument is written under
     * locked_seats as given, and is_pk is kept as a boolean, so one event mixes string, int and
     * boolean encodings.
     */
    public static void crLockSeat(String chatroomId, boolean isLock, int state, boolean isPk) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("action", isLock ? "lock" : "unlock");
        bundle.putInt("locked_seats", state);
        bundle.putBoolean("is_pk", isPk);
        logEvent("cr_lock_seat", bundle);
    }


    /**
     * Uses the same room_id and user keys as chatroomKickoff, so the two host actions share one
     * schema.
     */
    public static void chatroomInviteQueue(String chatroomId, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("user", source);
        logEvent("chatroom_invite_queue", bundle);
    }

    public static void chatroomKickoff(String chatroomId, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("user", source);
        logEvent("chatroom_kickoff", bundle);
    }

    /**
     * Pairs with setChatroomHost. Both send room_id plus the target under id, so a host grant and
     * its removal can be matched by those two values.
     */
    public static void cancelHost(String chatroomId, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("id", userId);
        logEvent("cancel_host", bundle);
    }

    /**
     * Pairs with cancelAdmin. The member type goes under pos in both events.
     */
    public static void setAdmin(String chatroomId, String memberType) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("pos", memberType);
        logEvent("set_admin", bundle);
    }

    /** 点击房间选项 */
    public static void clickChatroomSet(String chatroomId, String myPos) {
        // Reports opening the room options with the viewer's position under user_type, unlike
        // setAdmin, which uses pos for a member type.
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("user_type", myPos);
        logEvent("click_chatroom_set", bundle);
    }

    /**
     * Counterpart of cancelHost with the identical key set.
     */
    public static void setChatroomHost(String chatroomId, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("id", userId);
        logEvent("set_chatroom_host", bundle);
    }

    /**
     * Passes an empty source, so clickChatroomSubTab omits the from key. The result is the same
     * bundle a null source would produce.
     */
    public static void clickChatroomSubTabByName(String menuName) {
        clickChatroomSubTab(menuName, "");
    }

    /** 点击房间选项 */
    public static void clickChatroomSubTab(String menuName, String source) {
        // The name key is always written. The from key depends on the check below.
        Bundle bundle = new Bundle();
        bundle.putString("name", menuName);
        // TextUtils.isEmpty is true for both null and "", so from appears only when a real source
        // string is given. Reports must treat a missing from as the by-name path above.
        if(!TextUtils.isEmpty(source))
            bundle.putString("from", source);
        logEvent("click_chatroom_sub_tab", bundle);
    }

    /**
     * Same keys as setAdmin, under the cancel event name.
     */
    public static void cancelAdmin(String chatroomId, String memberType) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("pos", memberType);
        logEvent("cancel_admin", bundle);
    }

    /**
     * Sends both the chosen label's index as an int and the reason text, so reports can group by
     * index even when the text varies.
     */
    public static void reportChatroom(String chatroomId, int chooseLabelIndex, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putInt("reason_index", chooseLabelIndex);
        bundle.putString("reason", reason);
        logEvent("report_chatroom", bundle);
    }

    /**
     * result is a boolean here. Other events in this class encode outcomes as "accept"/"refuse"
     * strings or as 0/1 ints.
     */
    public static void exchangeGameCoin(String source, boolean isSuccess) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", isSuccess);
        bundle.putString("type", source);
        logEvent("exchange_game_coin", bundle);
    }

    /**
     * Stores three string values unchanged. Nothing is checked here, so empty values are sent as
     * empty strings.
     */
    public static void shareChatroom(String id, String platformId, String linkFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", id);
        bundle.putString("share_to", platformId);
        bundle.putString("share_to_user", linkFrom);
        logEvent("share_chatroom", bundle);
    }

    /**
     * The flag picks the mode label: true gives "seat" and false gives "queue", stored under
     * target_mode.
     */
    public static void switchSeatMode(boolean isFreeSeat, String myRoomId) {
        Bundle bundle = new Bundle();
        bundle.putString("target_mode", isFreeSeat ? "seat" : "queue");
        bundle.putString("room_id", myRoomId);
        logEvent("switch_seat_mode", bundle);
    }

    /**
     * The outcome is written as an int, 1 for true and 0 for false, under is_success, not as a
     * Bundle boolean.
     */
    public static void sendLuckyNumber(boolean bonus, String chatroomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putInt("is_success", bonus ? 1 : 0);
        logEvent("send_lucky_number", bundle);
    }

    /**
     * Open/close state becomes the strings "open" or "close". The actor's type is recorded under
     * action_user_type.
     */
    public static void switchLuckyNumber(boolean isOpen, String chatroomId, String myCrType) {
        Bundle bundle = new Bundle();
        bundle.putString("target_status", (isOpen) ? "open" : "close");
        bundle.putString("room_id", chatroomId);
        bundle.putString("action_user_type", myCrType);
        logEvent("switch_lucky_number", bundle);
    }

    /**
     * Both amounts are written with putLong, so values beyond the int range keep full precision.
     * The event is named send_red_pocket_successful, and the other DrasaFen methods also use
     * red_pocket event names.
     */
    public static void sendDrasaFenSuccessful(String roomId, String typeName, long totalPrice, long num) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("user_type", typeName);
        bundle.putLong("number", totalPrice);
        bundle.putLong("coin", num);
        logEvent("send_red_pocket_successful", bundle);
    }

    /**
     * The received amount is an int here, while the send event above uses longs. Very large
     * amounts would need a long on this side too.
     */
    public static void openDrasaFen(String roomId, String userType, int receiveCoin) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("user_type", userType);
        bundle.putInt("receive_coin", receiveCoin);
        logEvent("open_red_pocket", bundle);
    }

    /**
     * A name-only event, sent through logSimpleEvent with no bundle.
     */
    public static void clickTrendingMoreGames() {
        logSimpleEvent("click_trending_more_games");
    }

    public static void saveChatroomInfo(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        logEvent("save_chatroom_info", bundle);
    }

    /**
     * The single long is stored under duration with no unit conversion, so the caller fixes the
     * unit.
     */
    public static void startPk(long startTime) {
        Bundle bundle = new Bundle();
        bundle.putLong("duration", startTime);
        logEvent("start_pk", bundle);
    }

    /**
     * The end reason is free text under method.
     */
    public static void endPk(String result) {
        Bundle bundle = new Bundle();
        bundle.putString("method", result);
        logEvent("end_pk", bundle);
    }

    public static void clickPkBtn(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        logEvent("click_pk_btn", bundle);
    }

    /**
     * Writes the same four keys as bannerClick, so impressions and clicks can be joined on id,
     * type, pos and link to compute click rates.
     */
    public static void bannerImpression(String channelId, String templateId, String posId, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("id", channelId);
        bundle.putString("type", templateId);
        bundle.putString("pos", posId);
        bundle.putString("link", url);
        logEvent("banner_impression", bundle);
    }

    /**
     * Keep this key set identical to bannerImpression for that join to hold.
     */
    public static void bannerClick(String channelId, String templateId, String posId, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("id", channelId);
        bundle.putString("type", templateId);
        bundle.putString("pos", posId);
        bundle.putString("link", url);
        logEvent("banner_click", bundle);
    }

    /**
     * Records a room mode change as from/to strings. Identical values are not filtered out, so a
     * no-op change is still logged.
     */
    public static void changeRoomModel(String chatroomId, String originValue, String currentValue) {
        Bundle bundle = new Bundle();
        bundle.putString("from", originValue);
        bundle.putString("to", currentValue);
        bundle.putString("room_id", chatroomId);
        logEvent("change_room_model", bundle);
    }

    /**
     * Only the destination tab is sent, with no room id, so this event cannot be tied to a room by
     * itself.
     */
    public static void roomModelDialogClickTab(String to) {
        Bundle bundle = new Bundle();
        bundle.putString("to", to);
        logEvent("room_model_dialog_click_tab", bundle);
    }

    /**
     * The room-event family (show, subscribe, pay, unsubscribe) all share room_id and event_id, so
     * the steps of one event can be chained by those two keys.
     */
    public static void roomEventShow(String chatroomId, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("event_id", id);
        logEvent("room_event_show", bundle);
    }

    /**
     * The two long arguments are written with putLong, so large time values are not truncated.
     */
    public static void roomEventCreate(String chatroomId, String id, long contentType, long clickType) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", id);
        bundle.putLong("duration", contentType);
        bundle.putLong("start_time", clickType);
        bundle.putString("pos", chatroomId);
        logEvent("room_event_create", bundle);
    }

    /**
     * Subscribe and unsubscribe both add a third key, pos, on top of the shared room_id and
     * event_id.
     */
    public static void roomEventSubscribe(String chatroomId, String id, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("event_id", id);
        bundle.putString("pos", userId);
        logEvent("room_event_subscribe", bundle);
    }

    /**
     * The pay step carries only the shared pair of ids.
     */
    public static void roomEventPay(String chatroomId, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("event_id", id);
        logEvent("room_event_pay", bundle);
    }

    /**
     * Mirrors roomEventSubscribe key for key, so subscription changes can be netted per event_id.
     */
    public static void roomEventUnsubscribe(String chatroomId, String id, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("event_id", id);
        bundle.putString("pos", userId);
        logEvent("room_event_unsubscribe", bundle);
    }

    public static void chatroomFriendsSuccess(String friendUserId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", friendUserId);
        logEvent("chatroom_friends_success", bundle);
    }

    public static void clickMyRoom(String time) {
        Bundle bundle = new Bundle();
        bundle.putString("id", time);
        logEvent("click_my_room", bundle);
    }

    public static void clickChatroomAnnouncement(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", userId);
        logEvent("click_chatroom_announcement", bundle);
    }

    /**
     * The room id is always sent. pos is added only when non-empty, with null and "" treated alike
     * by TextUtils.isEmpty.
     */
    public static void clickChatroomReward(String roomId, String pos) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        if (!TextUtils.isEmpty(pos)) {
            bundle.putString("pos", pos);
        }
        logEvent("click_chatroom_reward", bundle);
    }

    public static void chatroomClickProfile(String userId, boolean admin, String giftId, String senderId) {
        Bundle bundle = new Bundle();
        bundle.putInt("user", admin ? 1 : 0);
        bundle.putString("gender", userId);
        bundle.putString("id", giftId);
        bundle.putString("room_id", senderId);
        logEvent("chatroom_click_profile", bundle);
    }

    /**
     * Mute and open-speaker events share the user, gender and room_id keys, so they can be
     * compared as opposite toggles.
     */
    public static void chatroomMute(String source, String gender, String chatroomId) {
        Bundle bundle = new Bundle();
        bundle.putString("user", source);
        bundle.putString("gender", gender);
        bundle.putString("room_id", chatroomId);
        logEvent("chatroom_mute", bundle);
    }

    /**
     * Same schema as chatroomMute.
     */
    public static void chatroomOpenSpeaker(String source, String gender, String chatroomId) {
        Bundle bundle = new Bundle();
        bundle.putString("user", source);
        bundle.putString("gender", gender);
        bundle.putString("room_id", chatroomId);
        logEvent("chatroom_open_speaker", bundle);
    }

    /**
     * action, room_id and mode are always written. The fourth argument goes to duration only when
     * greater than zero, and the fifth to threshold only when greater than zero. For example,
     * arguments 0 and 500 produce action, room_id, mode and threshold=500, with no duration key at
     * all.
     */
    public static void switchGiftCounter(String type,  String chatroomId, String source, long giftId, long giftPrice) {
        Bundle bundle = new Bundle();
        bundle.putString("action", type);
        bundle.putString("room_id", chatroomId);
        bundle.putString("mode", source);
        if (giftId > 0) {
            bundle.putLong("duration", giftId);
        }
        if (giftPrice > 0) {
            bundle.putLong("threshold", giftPrice);
        }
        logEvent("switch_gift_counter", bundle);
    }

    /**
     * The chosen class is written as an int under class.
     */
    public static void createCrChooseClass(int newClazz) {
        Bundle bundle = new Bundle();
        bundle.putInt("class", newClazz);
        logEvent("create_cr_choose_class", bundle);
    }

    /**
     * result is always written. On success only room_num, room_name and room_tag are added, and
     * reason is ignored. On failure only reason is added. For example, result false with reason
     * "name taken" gives {result=false, reason="name taken"}, and the three room arguments are
     * dropped even if non-null.
     */
    public static void createChatroom(boolean result, String roomNum, String roomName, String roomTag, String reason) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", result);
        if (result) {
            bundle.putString("room_num", roomNum);
            bundle.putString("room_name", roomName);
            bundle.putString("room_tag", roomTag);
        } else {
            bundle.putString("reason", reason);
        }
        // Queries must use this event name exactly as spelled here.
        logEvent("creat_chatroom", bundle);
    }

    public static void crClickUpgrade(String chatroomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        logEvent("cr_click_upgrade", bundle);
    }

    /**
     * Unlike createCrChooseClass, which uses class, the upgrade records the new level under
     * new_class, together with the room.
     */
    public static void crUpgrade(int newClazz, String chatroomId) {
        Bundle bundle = new Bundle();
        bundle.putInt("new_class", newClazz);
        bundle.putString("room_id", chatroomId);
        logEvent("cr_upgrade", bundle);
    }

    /**
     * The flag picks the role label, "host" for true and "visitor" for false. The long is written
     * under time unchanged.
     */
    public static void leaveChatroom(boolean byShow, String chatroomId, long avoidWhere) {
        Bundle bundle = new Bundle();
        bundle.putString("user", byShow ? "host" : "visitor");
        bundle.putString("room_id", chatroomId);
        bundle.putLong("time", avoidWhere);
        logEvent("leave_chatroom", bundle);
    }

    /**
     * Received-gift, contributed-gift and profile-setting clicks all share room_id and id, and
     * differ only in event name.
     */
    public static void clickChatroomReceiveGift(String chatroomId, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("id", userId);
        logEvent("click_chatroom_receive_gift", bundle);
    }

    public static void clickChatroomContributedGift(String chatroomId, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("id", userId);
        logEvent("click_chatroom_contributed_gift", bundle);
    }

    public static void clickChatroomProfileSetting(String chatroomId, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putString("id", userId);
        logEvent("click_chatroom_profile_setting", bundle);
    }

    /**
     * The event name is click_follow_roomowner, without a separator before owner.
     */
    public static void clickFollowRoomOwner(String chatroomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        logEvent("click_follow_roomowner", bundle);
    }

    public static void clickChatroomComment(String chatroomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        logEvent("click_chatroom_comment", bundle);
    }

    /**
     * Mixes three encodings in one event: is_at is an int 1/0, content_type is the string "image"
     * or "text", and is_danmaku is a Bundle boolean.
     */
    public static void chatroomComment(String source, String chatroomId
            , boolean isAt, boolean isImage, boolean isDanMu) {
        Bundle bundle = new Bundle();
        bundle.putString("gender", source);
        bundle.putString("room_id", chatroomId);
        bundle.putInt("is_at", isAt ? 1 : 0);
        bundle.putString("content_type", isImage ? "image" : "text");
        bundle.putBoolean("is_danmaku", isDanMu);
        logEvent("chatroom_comment", bundle);
    }

    /**
     * Sends chatroom_refresh_request like chatroomRefreshRequest, but with autorefresh, pos and
     * direction ("new" when the flag is true, "more" otherwise). tagId and request_country are
     * added only when non-empty, so an empty tag gives a bundle without tagId.
     */
    public static void refreshCardsDelivery(String pos, boolean refresh, boolean isNew, String tagId, String requestCountry) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("autorefresh", refresh);
        bundle.putString("pos", pos);
        bundle.putString("direction", isNew ? "new" : "more");
        if(!TextUtils.isEmpty(tagId))
            bundle.putString("tagId", tagId);
        if(!TextUtils.isEmpty(requestCountry))
            bundle.putString("request_country", requestCountry);
        logEvent("chatroom_refresh_request", bundle);
    }

    /**
     * direction uses the same "new"/"more" labels as refreshCardsDelivery, and autorefresh and pos
     * use the same keys, so request and response rows can be matched. count is an int and
     * request_time a long.
     */
    public static void chatroomRefreshResponse(int refresh, long source, String requestMethod, boolean userId, boolean isNew) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", refresh);
        bundle.putLong("request_time", source);
        bundle.putBoolean("autorefresh", userId);
        bundle.putString("pos", requestMethod);
        bundle.putString("direction", isNew ? "new" : "more");
        logEvent("chatroom_refresh_response", bundle);
    }

    public static void clickChatroom(String roomType, String changedTime, boolean isDelivered, boolean isAnonymous) {
        // Login state is read from the singleton at the moment of the call, so it reflects the
        // state when the click is logged, not when the list was shown.
        boolean isLoggedIn = ChatUserHolder.getInstance().isCurrentVerified();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_login", isLoggedIn);
        bundle.putString("room_num", roomType);
        bundle.putString("pos", changedTime);
        bundle.putBoolean("is_locked", isDelivered);
        bundle.putBoolean("is_pk", isAnonymous);
        logEvent("click_chatroom", bundle);
    }

    /**
     * The fee is written as an int under fee.
     */
    public static void joinCoinLuckyWheel(String roomId, int lengthBarrage) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putInt("fee", lengthBarrage);
        logEvent("join_coin_lucky_wheel", bundle);
    }

    /**
     * The effect identifier is stored under effect, not under the action key that crSwitchEffect
     * uses.
     */
    public static void playSoundEffect(String roomId, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("effect", id);
        logEvent("play_sound_effect", bundle);
    }

    public static void lockRoom(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        logEvent("lock_room", bundle);
    }

    public static void enterFamilyRankingRecommend(String randomType) {
        Bundle bundle = new Bundle();
        bundle.putString("from", randomType);
        logEvent("enter_family_ranking_recommend", bundle);
    }

    public static void gatherMembersSend(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", id);
        logEvent("gather_members_send", bundle);
    }

    /**
     * Sent under the event name inroom_rocket_draw_prizes. All prizes arrive as one string, so any
     * list format is the caller's choice.
     */
    public static void createCrLaunchRocket(String roomId, int rocketLevel, String absolutePathList) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putInt("rocket_level", rocketLevel);
        bundle.putString("prizes", absolutePathList);
        logEvent("inroom_rocket_draw_prizes", bundle);
    }

    /**
     * The flag picks the card label: true gives "weekly" and false gives "monthly".
     * receiveCoinCard uses the same mapping.
     */
    public static void buyCoinCard(boolean cardType) {
        Bundle bundle = new Bundle();
        bundle.putString("card_type", cardType ? "weekly" : "monthly");
        logEvent("buy_coin_card", bundle);
    }

    /**
     * The int is recorded as product_time with no unit conversion.
     */
    public static void buyLockRoom(String chatroomId, int num) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", chatroomId);
        bundle.putInt("product_time", num);
        logEvent("buy_lock_room", bundle);
    }

    /**
     * Same weekly/monthly mapping as buyCoinCard, plus an int under days.
     */
    public static void receiveCoinCard(boolean cardType, int userId) {
        Bundle bundle = new Bundle();
        bundle.putString("card_type", cardType ? "weekly" : "monthly");
        bundle.putInt("days", userId);
        logEvent("receive_coin_card", bundle);
    }

    /**
     * Writes room_pk_request, the same event name as roomPkRequest. Here result is the string
     * "accept" or "refuse", while roomPkRequest writes result as a boolean, so the type of result
     * depends on which method sent the row.
     */
    public static void roomPkRequestResult(boolean isResult, String roomId, String curRoom) {
        Bundle bundle = new Bundle();
        bundle.putString("result", isResult ? "accept" : "refuse");
        bundle.putString("inviter_room_id", curRoom);
        bundle.putString("receiver_room_id", roomId);
        logEvent("room_pk_request", bundle);
    }

    /**
     * Passes an empty Bundle to the two-argument logEvent, unlike roomPkUserEnd, which uses the
     * name-only form.
     */
    public static void suggestSwitchClick() {
        logEvent("suggest_switch_click", new Bundle());
    }

    public static void suggestSwitchCancel() {
        logEvent("suggest_switch_cancel", new Bundle());
    }

    /**
     * The flag picks "open" (true) or "close" (false) under action. The event name is spelled as
     * written here.
     */
    public static void switchMovieFullscreen(String currentRoomId, boolean isFull) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", currentRoomId);
        bundle.putString("action", isFull ? "open" : "close");
        logEvent("switch_moive_fullscreen", bundle);
    }

    public static void clickMovieList(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        logEvent("click_moive_list", bundle);
    }

    public static void movieSync(String currentRoomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", currentRoomId);
        logEvent("moive_sync", bundle);
    }

    public static void atOthers(String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        logEvent("at_others", bundle);
    }

    /**
     * An empty-bundle event, the same form as suggestSwitchClick.
     */
    public static void showBigAvatar() {
        logEvent("show_big_avatar", new Bundle());
    }

    /**
     * A name-only event through logSimpleEvent.
     */
    public static void clickRechargeRecordVip() {
        logSimpleEvent("click_recharge_record_vip");
    }

    /**
     * The scene channel string is passed through unchanged, including null or empty values.
     */
    public static void enterRechargeCoins(String sceneChannel) {
        Bundle bundle = new Bundle();
        bundle.putString("scene_channel", sceneChannel);
        logEvent("enter_recharge_coins", bundle);
    }

    /**
     * Shares time, gender and room_id with chatroomLeaveQueue, so both ways of dropping out of the
     * wait can be compared. The wait length is a long.
     */
    public static void cancelChatroomWaiting(long shortWaitDuration, String waitngWay, String source) {
        Bundle bundle = new Bundle();
        bundle.putLong("time", shortWaitDuration);
        bundle.putString("gender", waitngWay);
        bundle.putString("room_id", source);
        logEvent("cancel_chatroom_waiting", bundle);
    }

    /**
     * Adds user_type to the three keys shared with cancelChatroomWaiting.
     */
    public static void chatroomLeaveQueue(long shortWaitDuration, String waitngWay, String source
            , String id) {
        Bundle bundle = new Bundle();
        bundle.putLong("time", shortWaitDuration);
        bundle.putString("gender", waitngWay);
        bundle.putString("room_id", source);
        bundle.putString("user_type", id);
        logEvent("chatroom_leave_queue", bundle);
    }

    public static void chatroomMinimum(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", id);
        logEvent("chatroom_minimum", bundle);
    }

    public static void chatroomFollow(String ownerId, String source, String userId, String id
            , boolean follow) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", ownerId);
        bundle.putString("gender", source);
        bundle.putString("id", userId);
        bundle.putString("room_id", id);
        bundle.putString("source", follow ? "unfollow" : "follow");
        logEvent("chatroom_follow", bundle);
    }

    /**
     * The purchase-page, lock and unlock clicks each carry only room_id, so they are told apart by
     * event name alone.
     */
    public static void openBuyLockRoomPage(String currentChatroomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", currentChatroomId);
        logEvent("open_buy_lock_room_page", bundle);
    }

    public static void clickToLockRoom(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", id);
        logEvent("click_to_lock_room", bundle);
    }

    public static void clickToUnlockRoom(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", id);
        logEvent("click_to_unlock_room", bundle);
    }

    /**
     * An empty-bundle event with no parameters.
     */
    public static void trendingGame() {
        logEvent("trending_game", new Bundle());
    }

    /**
     * The room key here is camelCase roomId, unlike the room_id key used almost everywhere else,
     * so queries must use this exact spelling.
     */
    public static void clickGame(String id, String type, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("pos", id);
        bundle.putString("type", type);
        bundle.putString("roomId", roomId);
        logEvent("click_game", bundle);
    }

    /**
     * A separate event from click_game, with game_type, pos and style and no room key.
     */
    public static void clickGameV2(String gameType, String pos, String style) {
        Bundle bundle = new Bundle();
        bundle.putString("game_type", gameType);
        bundle.putString("pos", pos);
        bundle.putString("style", style);
        logEvent("click_game_v2", bundle);
    }

    public static void roomGameRanking(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        logEvent("room_game_ranking", bundle);
    }

    /**
     * Show and get events both write gift_id as a String, as clickGiftTips does, while
     * clickGuideSendGift writes an int.
     */
    public static void freeGiftShow(String show) {
        Bundle bundle = new Bundle();
        bundle.putString("gift_id", show);
        logEvent("free_gift_show", bundle);
    }

    public static void freeGiftGet(String get) {
        Bundle bundle = new Bundle();
        bundle.putString("gift_id", get);
        logEvent("free_gift_get", bundle);
    }

    /**
     * result here is a Bundle boolean under the same room_pk_request event name that
     * roomPkRequestResult uses with string results. duration is an int.
     */
    public static void roomPkRequest(boolean isPKing, String ownerId, String roomId, int going, String source
            , String curRoom, String last) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", isPKing);
        bundle.putString("reason", ownerId);
        bundle.putString("user_type", roomId);
        bundle.putInt("duration", going);
        bundle.putString("pk_type", source);
        bundle.putString("room_id_inviting", curRoom);
        bundle.putString("room_id_invited", last);
        logEvent("room_pk_request", bundle);
    }

    public static void chatroomGenderr(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("gender", userId);
        logEvent("chatroom_genderr", bundle);
    }

    /**
     * The queue size is an int under num.
     */
    public static void chatroomQueue(int count, String source, String id) {
        Bundle bundle = new Bundle();
        bundle.putInt("num", count);
        bundle.putString("gender", source);
        bundle.putString("room_id", id);
        logEvent("chatroom_queue", bundle);
    }

    /**
     * The flag becomes an int, 1 or 0, under state.
     */
    public static void clickChatroomQueue(String gender, boolean state, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("gender", gender);
        bundle.putInt("state", state ? 1 : 0);
        bundle.putString("room_id", roomId);
        logEvent("click_chatroom_queue", bundle);
    }

    /**
     * The flag picks the way label: true gives "invite" and false gives "waiting". time is a long,
     * and the other four strings are stored as given.
     */
    public static void chatroomQueueSuccess(long time, boolean isSuccess, String source, String id, String source1, String frameName) {
        Bundle bundle = new Bundle();
        bundle.putLong("time", time);
        bundle.putString("way", isSuccess ? "invite" : "waiting");
        bundle.putString("gender", source);
        bundle.putString("room_id", id);
        bundle.putString("frame_id", source1);
        bundle.putString("user_type", frameName);
        logEvent("chatroom_queue_success", bundle);
    }


    /**
     * Agree and refuse share room_id and user, so a host's queue decisions can be counted per
     * room.
     */
    public static void chatroomQueueAgree(String source, String deeplink) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", source);
        bundle.putString("user", deeplink);
        logEvent("chatroom_queue_agree", bundle);
    }

    public static void chatroomQueueRefuse(String source, String deeplink) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", source);
        bundle.putString("user", deeplink);
        logEvent("chatroom_queue_refuse", bundle);
    }

    /**
     * Sent as click_red_pocket, alongside the other red_pocket events.
     */
    public static void clickDrasaFen(String source, String style) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", source);
        bundle.putString("user_type", style);
        logEvent("click_red_pocket", bundle);
    }

    /**
     * is_empty is a Bundle boolean, and both ids are stored as given.
     */
    public static void clickRoomWinner(String source, boolean isRoomId, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", source);
        bundle.putBoolean("is_empty", isRoomId);
        bundle.putString("winner_id", roomId);
        logEvent("click_room_winner", bundle);
    }

    public static void clickRoomPkReceive(String source, String style) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", source);
        bundle.putString("user_type", style);
        logEvent("click_room_pk_receive", bundle);
    }

    /**
     * The int id is converted with String.valueOf, so 42 is sent as "42". The same gift_id key is
     * an int in clickGuideSendGift, so queries joining the two must cast.
     */
    public static void clickGiftTips(int giftId) {
        Bundle bundle = new Bundle();
        bundle.putString("gift_id", String.valueOf(giftId));
        logEvent("click_gift_tips", bundle);
    }

    /**
     * gift_id is written with putInt here, unlike clickGiftTips.
     */
    public static void clickGuideSendGift(int giftId) {
        Bundle bundle = new Bundle();
        bundle.putInt("gift_id", giftId);
        logEvent("click_guide_send_gift", bundle);
    }

    /**
     * Two ints and one string go under done_tasks, need_receive_tasks and from.
     */
    public static void openDailyTask(int root, int width, String height) {
        Bundle bundle = new Bundle();
        bundle.putInt("done_tasks", root);
        bundle.putInt("need_receive_tasks", width);
        bundle.putString("from", height);
        logEvent("open_daily_task", bundle);
    }

    public static void receiveDailyTaskGift(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("receive_task", source);
        logEvent("receive_daily_task_gift", bundle);
    }

    /**
     * The event name begins with a capital S and must be queried exactly as written.
     */
    public static void searchChatroom(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        logEvent("Search_chatroom", bundle);
    }

    /**
     * Writes the same keyword key as searchChatroom, so a search can be linked to the room clicked
     * from its results.
     */
    public static void clickChatroomSearchResult(String keyword, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putString("room_id", id);
        logEvent("click_chatroom_search_res", bundle);
    }

    /**
     * Apply, cancel-apply and quit carry only room_id. Accept, remove and reject add apply_user as
     * well.
     */
    public static void joinRoomApply(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", id);
        logEvent("join_room_apply", bundle);
    }

    public static void joinRoomCancelApply(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", id);
        logEvent("join_room_cancel_apply", bundle);
    }

    public static void joinRoomQuit(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", id);
        logEvent("join_room_quit", bundle);
    }

    /**
     * The host-side decisions record which applicant was handled under apply_user.
     */
    public static void joinRoomAccept(String id, String apply) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", id);
        bundle.putString("apply_user", apply);
        logEvent("join_room_accept", bundle);
    }

    public static void joinRoomRemove(String id, String apply) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", id);
        bundle.putString("apply_user", apply);
        logEvent("join_room_remove", bundle);
    }

    public static void joinRoomReject(String id, String apply) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", id);
        bundle.putString("apply_user", apply);
        logEvent("join_room_reject", bundle);
    }

    /**
     * The badge type is an int under pos, while most pos keys in this class are strings.
     */
    public static void clickProfileBadge(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", type);
        logEvent("click_profile_badge", bundle);
    }

    /**
     * Whether the profile is the viewer's own is an int, 1 or 0, under is_mine.
     */
    public static void clickProfileGiftHistory(String targetUserId, boolean isMe) {
        Bundle bundle = new Bundle();
        bundle.putString("id", targetUserId);
        bundle.putInt("is_mine", isMe ? 1 : 0);
        logEvent("click_profile_gift_history", bundle);
    }

    public static void clickChatroomRoomSetting(String currentChatroomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", currentChatroomId);
        logEvent("click_chatroom_room_setting", bundle);
    }


    public static void hostLeave(String currentChatroomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", currentChatroomId);
        logEvent("host_leave", bundle);
    }

    /**
     * The seat goes under frame_id, the same key crUserSitDown uses, so host and user seating can
     * be compared.
     */
    public static void hostSit(String currentChatroomId, String from, String seatId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", currentChatroomId);
        bundle.putString("from", from);
        bundle.putString("frame_id", seatId);
        logEvent("host_sit", bundle);
    }

    /**
     * The action string is stored as given under action.
     */
    public static void openAppOutside(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        logEvent("open_app_outside", bundle);
    }

    public static void chatroomBanMute(String currentChatroomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", currentChatroomId);
        logEvent("chatroom_ban_mute", bundle);
    }

    /**
     * The full ban record is written: room, user type, ban type, target id and a boolean result.
     */
    public static void chatroomBanUser(String currentChatroomId, String metaTypeNo, String banType, String id
            , boolean result) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", currentChatroomId);
        bundle.putString("user_type", metaTypeNo);
        bundle.putString("ban_type", banType);
        bundle.putString("ban_user_id", id);
        bundle.putBoolean("result", result);
        logEvent("chatroom_ban_user", bundle);
    }


    /**
     * The shared exit point for every event built above. It hands the caller's name and Bundle
     * reference to getInstance().logEvent without changing either, so all name and key choices are
     * made in the methods above.
     */
    public static void logEvent(String eventName, Bundle bundle) {
        e.u.ui.event.EventTracker.getInstance().logEvent(eventName, bundle);
    }

    /**
     * Used by the parameterless events. It calls the one-argument overload, so no Bundle is
     * created at all.
     */
    public static void logSimpleEvent(String eventName) {
        e.u.ui.event.EventTracker.getInstance().logEvent(eventName);
    }
}
