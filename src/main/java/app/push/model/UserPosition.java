/*
 * Pairs a chat user with an integer position; both fields stay mutable.
 */
package app.push.model;

import com.brivotec.domain.ChatUser;

public class UserPosition {
    public ChatUser user;
    public int position;

    public UserPosition(ChatUser user, int position) {
        this.user = user;
        this.position = position;
    }
}
