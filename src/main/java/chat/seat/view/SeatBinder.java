/*
 * One binding step that sets a seat holder's views from seat data.
 */
package chat.seat.view;

import app.chatroom.model.ChatUserWrapper;

public interface SeatBinder {

    /**
     * 绑定座位的状态
     */
    void bind(ChatUserWrapper seatInfo, int position);
}
