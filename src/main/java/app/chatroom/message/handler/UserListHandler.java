/*
 * Applies user-list messages to the view. The payload's users array is parsed with deduplication.
 * all_users_v2 also reports an online count. Then the event picks the target: the whole list, the
 * mic-apply list, mic seats, or mic seats with gift-counter or PK data. Seat wrappers mark locked
 * positions, and in some counter modes they update the counter.
 */
package app.chatroom.message.handler;

import app.chat.json.UserParser;
import app.chatroom.model.BattleInfo;
import app.chatroom.model.ChatUserWrapper;
import app.chatroom.model.LeaderboardState;
import app.message.model.ChatMessage;

import com.brivotec.chat.chatroom.main.ChatRoomInterfaceView;
import com.brivotec.domain.ChatUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListHandler implements MessageHandler {

    @Override
    public void handle(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage) {
        JSONObject payload = chatMessage.getPayload();
        if (payload == null) {
            return;
        }

        // The three mic-seat events pass false as the second argument to parseUsersDedup; every
        // other event passes true.
        boolean isMicList = "mic_users".equals(chatMessage.getEvent())
                || "mic_pk".equals(chatMessage.getEvent())
                || "mic_counter".equals(chatMessage.getEvent());
        JSONArray usersJSON = payload.optJSONArray("users");
        List<ChatUser> users = UserParser.getInstance().parseUsersDedup(usersJSON, !isMicList);
        // Only all_users_v2 updates the online count, with 0 when count is missing. Its list then
        // falls to the default case below, as does mic_counter, so neither updates a user list.
        if ("all_users_v2".equals(chatMessage.getEvent())) {
            int onlineCount = payload.optInt("count");
            chatRoomInterfaceView.onUpdateOnlineCount(onlineCount);
        }

        dispatchUserList(chatRoomInterfaceView, chatMessage, users);
    }

    /**
     * Wraps each user in a seat wrapper, in list order. The index in the list is treated as the
     * seat position when checking locks. With a counter in mode 3, every wrapper's position is set
     * to counter.target. In mode 4, each user's gift count is added to counter.stage, which
     * changes the caller's counter object.
     */
    public final List<ChatUserWrapper> buildMicSeats(List<ChatUser> users, ChatMessage chatMessage, LeaderboardState counter) {
        List<ChatUserWrapper> micSeats = new ArrayList<>();

        Set<Integer> lockedPositions = new HashSet<>();
        JSONArray lockedArray = chatMessage.getPayload().optJSONArray("locked_mic_position");
        if (lockedArray != null && lockedArray.length() > 0) {
            for (int i = 0; i < lockedArray.length(); i++) {
                lockedPositions.add(lockedArray.optInt(i));
            }
        }

        for (int i = 0; i < users.size(); i++) {
            ChatUser chatUser = users.get(i);
            ChatUserWrapper wrapper = new ChatUserWrapper(chatUser);

            // loading is set only when some seat is locked; otherwise the wrapper keeps its
            // default. Example: locked [1,3] with four users marks indices 1 and 3 true and
            // indices 0 and 2 false.
            if (lockedPositions.size() > 0) {
                wrapper.loading = lockedPositions.contains(i);
            }

            if (counter != null) {
                if (counter.mode == 3) {
                    wrapper.position = counter.target;
                } else if (counter.mode == 4) {
                    // Example: a stage of 0 and users with gift counts 5 and 7 end with stage 12.
                    // That summed counter is what reaches onUpdateGiftCountInfo.
                    counter.stage += chatUser.getGiftCount();
                }
            }

            micSeats.add(wrapper);
        }

        return micSeats;
    }

    /**
     * A missing or empty counter object gives null, which makes mic_users use the plain mic-seat
     * callback.
     */
    public final LeaderboardState parseGiftCounter(ChatMessage chatMessage) {
        JSONObject giftCounter = chatMessage.getPayload().optJSONObject("counter");
        if (giftCounter == null || giftCounter.length() <= 0)
            return null;

        return new LeaderboardState(giftCounter);
    }

    /**
     * A missing or empty pk object gives null, and that null is passed on to onUpdatePkInfo.
     */
    public final BattleInfo parsePkInfo(ChatMessage chatMessage) {
        JSONObject battleObject = chatMessage.getPayload().optJSONObject("pk");
        if (battleObject == null || battleObject.length() <= 0)
            return null;

        return new BattleInfo(battleObject);
    }

    public void dispatchUserList(ChatRoomInterfaceView chatRoomInterfaceView, ChatMessage chatMessage, List<ChatUser> users) {
        switch (chatMessage.getEvent()) {
            case "mic_users":
                LeaderboardState counter = parseGiftCounter(chatMessage);
                if (counter != null) {
                    // The counter is passed to buildMicSeats before the view call, so a mode-4
                    // stage already holds the summed gift counts.
                    List<ChatUserWrapper> micSeats = buildMicSeats(users, chatMessage, counter);
                    chatRoomInterfaceView.onUpdateGiftCountInfo(users, micSeats, counter);
                } else {
                    List<ChatUserWrapper> micSeats = buildMicSeats(users, chatMessage, null);
                    chatRoomInterfaceView.onUpdateMicUsers(users, micSeats);
                }
                break;

            case "all_users":
                chatRoomInterfaceView.onUpdateAllUsers(users);
                break;

            case "mic_apply_users":
                chatRoomInterfaceView.onUpdateMicApplyUsers(users);
                break;

            case "mic_pk": {
                // PK seats are built without a counter, so no position or stage changes are
                // applied.
                List<ChatUserWrapper> micSeats = buildMicSeats(users, chatMessage, null);
                BattleInfo battleInfo = parsePkInfo(chatMessage);
                chatRoomInterfaceView.onUpdatePkInfo(users, micSeats, battleInfo);
                break;
            }

            default:
                break;
        }
    }
}
