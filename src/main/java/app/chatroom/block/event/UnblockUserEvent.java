/*
 * Event payload holding a row's entry and its list position when that row's unblock label is
 * tapped.
 */
package app.chatroom.block.event;

import app.chatroom.model.UserNotice;

public class UnblockUserEvent {
    public UserNotice user;
    public int position;

    public UnblockUserEvent(UserNotice user, int position) {
        this.user = user;
        this.position = position;
    }
}
