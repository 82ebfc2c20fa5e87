/*
 * Pairs a chat room game with an enabled flag that starts out true.
 */
package app.push.model;

import com.brivotec.domain.ChatRoomGame;

public class ChatRoomGameInfo {
    public final ChatRoomGame game;
    public boolean enabled = true;

    public ChatRoomGameInfo(ChatRoomGame game) {
        this.game = game;
    }
}
