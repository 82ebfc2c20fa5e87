/*
 * Process-wide singleton holding the RoomApi that room code calls through, created eagerly.
 */
package app.chatroom.service;

import app.chat.repo.ChatOperatorStatRequest;

public class RoomApiHolder {

    public static final RoomApiHolder INSTANCE = new RoomApiHolder();

    /**
     * Public and mutable. sendChat checks it for null, but getApi returns it unchecked.
     */
    public RoomApi api = new ChatOperatorStatRequest();

    public static RoomApiHolder getInstance() {
        return INSTANCE;
    }

    public RoomApi getApi() {
        return this.api;
    }

    public void sendChat(String msg) {
        if (api != null){
            api.sendChatText(msg);
        }
    }
}
