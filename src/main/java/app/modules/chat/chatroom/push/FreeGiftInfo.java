package app.modules.chat.chatroom.push;

/**
 * A free gift that the system offers a user in a room: the gift, how many, and its record.
 */
public class FreeGiftInfo {
    public long id;
    public int amount;
    public String message;
}
