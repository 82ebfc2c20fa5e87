/*
 * Shared base for the seat menus. It keeps the popup window that subclasses open and close, and
 * posts seat requests as EventMessage(2) on the EventBus.
 */
package app.chatroom.seat2;

import com.brivotec.ui.widgets.RelativePopupWindow;

import app.chatroom.model.ChatUserWrapper;
import app.push.model.EventMessage;

public abstract class SeatMenuBase {
    /**
     * Each menu instance keeps its own popup; the subclasses use it to close an open popup before
     * opening another.
     */
    public RelativePopupWindow seatPopup;

    public void requestLeaveSeat(ChatUserWrapper target) {
        postSeatEvent(target, false, false);
    }

    /**
     * The event carries the seat's user, which can be null for an empty seat; postGame is sent in
     * the event's hidden field.
     */
    public void postSeatEvent(ChatUserWrapper target, boolean silent, boolean postGame) {
        EventMessage event = new EventMessage(2);
        event.user = target.user;
        event.silent = silent;
        event.hidden = postGame;
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
