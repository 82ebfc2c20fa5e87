/*
 * Declares the operations the chat room layer sends to its backend. These cover room entry and
 * access checks, seat, mute and ban control, gifts, chat text, settings, and the connection
 * lifecycle. Fire-and-forget calls return void, while lookups and checks report through a Callback
 * typed to their result: JSONObject, ChatUser, Boolean or Integer. RoomApiHolder hands one shared
 * implementation to its callers.
 */
package app.chatroom.service;

import com.brivotec.domain.ChatUser;

import app.callback4.Callback;

import org.json.JSONObject;

public interface RoomApi {

    void joinRoom(String roomId);

    void operationMicKick(String roomId);

    void sendGift(String roomId, String giftId);

    void kickOut(String userId);

    void banUser(String userId);

    void unbanUser(String userId);

    void sendChatText(String text);

    void loadRoomConfig(Callback<JSONObject> callback);

    void fetchRoomInfo(String roomId, Callback<JSONObject> callback);

    void fetchUser(String userId, Callback<ChatUser> callback);

    void checkRoomAccess(String roomId, Callback<Boolean> callback);

    /**
     * The presenter calls this with an optional position parameter, both when asking to enter and
     * when leaving the room.
     */
    void checkPermission(JSONObject jsonObject, Callback<Boolean> callback);

    void verifyPasscode(String roomId, String passcode, Callback<Boolean> callback);

    void setRoomMode(int roomMode, int gameMode);

    void setMuted(String userId, boolean isMute);

    void setSeatPosition(int micPosition, int targetPosition);

    void setTheme(int seatTheme);

    void setNickname(String nickname, String sex);

    void cancelMicMute(String sofaUserId);

    void lockSeat2(String sofaUserId);

    void inviteUser(String userId, ChatUser chatUser);

    void queryCount(String userId, String fieldType, Callback<Integer> callback);

    /**
     * Carries the join request the presenter builds. The presenter treats a non-null error and a
     * non-null JSON reply in the callback as separate outcomes, and checks the error first.
     */
    void sendRequest(JSONObject jsonObject, Callback<JSONObject> callback);

    void closeRoomGame();

    void connect();

    void disconnect();

    void reset();

    void inviteGuestHostMic(String filedName, int seatPos);

    void queryBalance(String seatId, Callback<Integer> callback);

    void notifyUser(String senderId);

    void updateName(String roomName, String passcode);

    void sendBroadcast(JSONObject param);

    void updateRoomSetting(String opposite, String userId, boolean isSelfSet);
}
