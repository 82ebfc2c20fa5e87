/*
 * Pairs a chat user with a notice text; both fields start null.
 */
package app.chatroom.model;

import com.brivotec.domain.ChatUser;

public class UserNotice {
    public ChatUser user;
    public String text;
}
