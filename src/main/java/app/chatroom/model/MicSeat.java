/*
 * Holds one microphone seat's state: occupant, mic switch, speaking flag and index.
 */
package app.chatroom.model;

import com.brivotec.domain.ChatUser;

public class MicSeat {
    public boolean micOn = false;
    public boolean speaking = false;
    public ChatUser user;
    public int seatIndex = 0;
}
