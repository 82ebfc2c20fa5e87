/*
 * Adds analytics to the room operations by overriding selected ChatOperatorRequest methods. Each
 * override first runs the parent request, then reports an event through EventTracker with the room
 * id and, where needed, details from FloatWindowManager. Events fire right after the request is
 * enqueued, before any response arrives, so they record attempts rather than outcomes. Overrides
 * that read the room object skip their event when there is no current room.
 */
package app.chat.repo;

import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;

import app.chat.analytics.EventTracker;
import app.chatroom.main.presenter.FloatWindowManager;
import app.callback4.Callback;

import org.json.JSONObject;

/**
 * 房间操作请求，附带统计上报
 */
public class ChatOperatorStatRequest extends ChatOperatorRequest{

    /**
     * 发送text文字消息 评论
     */
    @Override
    public void inviteUser(String gifts, ChatUser user) {
        super.inviteUser(gifts, user);
        // Runs after super, so getRoomId() returns the id the request used; the third flag is true
        // when a user was mentioned.
        EventTracker.chatroomComment(FloatWindowManager.getInstance().getRoomUserGender(), getRoomId(), user != null,
                false, false);
    }

    @Override
    public void operationMicKick(String userId) {
        super.operationMicKick(userId);
        EventTracker.chatroomKickoff(getRoomId(), FloatWindowManager.getInstance().getRoomUserType());
    }

    @Override
    public void queryCount(String id, String size, Callback<Integer> callback) {
        super.queryCount(id, size, callback);
        // Logs size, which the parent does not send, together with the room id.
        EventTracker.setAdmin(getRoomId(), size);
    }

    @Override
    public void setRoomMode(int moreSelected, int theme) {
        super.setRoomMode(moreSelected, theme);
        ChatRoom room = FloatWindowManager.getInstance().getRoomObj();
        if (room != null) {
            // theme here is the mode argument; the logged seat is theme + 1 clamped at 0, e.g. 2
            // gives 3 and -5 gives 0.
            EventTracker.crLockSeat(getRoomId(), true, Math.max(0, theme + 1), room.isPlaying);
        }
    }

    @Override
    public void fetchRoomInfo(String playerId, Callback<JSONObject> callback) {
        super.fetchRoomInfo(playerId, callback);
        // playerId is used only for tracking; the request itself does not send it.
        EventTracker.hostSit(getRoomId(), playerId, FloatWindowManager.getInstance().getRoomUserId());
    }

    @Override
    public void updateRoomSetting(String nickName, String avatar, boolean randomAvatar) {
        super.updateRoomSetting(nickName, avatar, randomAvatar);
        // randomAvatar, unused by the request, becomes the first flag of the comment event, and
        // the image flag is true.
        EventTracker.chatroomComment(FloatWindowManager.getInstance().getRoomUserGender(), getRoomId(), randomAvatar,
                true, false);
    }

    //下麦
    @Override
    public void disconnect() {
        super.disconnect();

        ChatRoom room = FloatWindowManager.getInstance().getRoomObj();
        // Stand-up is logged only when the current room is highlighted.
        if (room != null && room.isHighlighted()) {
            EventTracker.crUserStandUp(getRoomId(), room.isPlaying);
        }
    }

    @Override
    public void verifyPasscode(String action, String id, Callback<Boolean> callback) {
        super.verifyPasscode(action, id, callback);
        // id, which the parent does not send, is logged as the removed admin.
        EventTracker.cancelAdmin(getRoomId(), id);
    }

    @Override
    public void loadRoomConfig(Callback<JSONObject> callback) {
        super.loadRoomConfig(callback);
        EventTracker.hostLeave(getRoomId());
    }

    @Override
    public void banUser(String id) {
        super.banUser(id);
        EventTracker.chatroomQueueAgree(getRoomId(), FloatWindowManager.getInstance().getRoomUserType());
    }

    //拒绝
    @Override
    public void unbanUser(String id) {
        super.unbanUser(id);
        EventTracker.chatroomQueueRefuse(getRoomId(), FloatWindowManager.getInstance().getRoomUserType());
    }


    @Override
    public void queryBalance(String action, Callback<Integer> callback) {
        super.queryBalance(action, callback);
        EventTracker.setChatroomHost(getRoomId(), action);
    }

    @Override
    public void lockSeat2(String userId) {
        super.lockSeat2(userId);
        EventTracker.chatroomInviteQueue(getRoomId(), FloatWindowManager.getInstance().getRoomUserType());
    }

    @Override
    public void setSeatPosition(int moreSelected, int theme) {
        super.setSeatPosition(moreSelected, theme);
        ChatRoom room = FloatWindowManager.getInstance().getRoomObj();
        if (room != null) {
            // The logged seat is theme - 1 clamped at 0, e.g. 3 gives 2 and 0 gives 0, and the
            // lock flag is false.
            EventTracker.crLockSeat(getRoomId(), false, Math.max(0, theme - 1), room.isPlaying);
        }
    }

    @Override
    public void setTheme(int theme) {
        super.setTheme(theme);
        ChatRoom room = FloatWindowManager.getInstance().getRoomObj();
        if (room != null) {
            // Sit-down is logged with the room user id from FloatWindowManager, not with the
            // position that was sent.
            EventTracker.crUserSitDown(getRoomId(), FloatWindowManager.getInstance().getRoomUserId(),
                    room.isPlaying);
        }
    }

    @Override
    public void setMuted(String muteAction, boolean muted) {
        super.setMuted(muteAction, muted);
        // Read after the request, which may already have filled the cached id.
        String roomId = getRoomId();
        if (muted) {
            EventTracker.chatroomForbidSendPicture(roomId, FloatWindowManager.getInstance().getRoomUserType());
        }
        else {
            EventTracker.chatroomAllowSendPicture(roomId, FloatWindowManager.getInstance().getRoomUserType());
        }
    }

    @Override
    public void reset() {
        super.reset();
        EventTracker.sendLuckyNumber(true, getRoomId());
    }


    @Override
    public void checkRoomAccess(String action, Callback<Boolean> callback) {
        super.checkRoomAccess(action, callback);
        EventTracker.cancelHost(getRoomId(), action);

    }

    @Override
    public void updateName(String playerId, String name) {
        super.updateName(playerId, name);
        // Only the name is tracked; playerId is not.
        EventTracker.sendEmojiAni(name);
    }
}
