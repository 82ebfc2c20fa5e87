/*
 * Groups five dialog helpers of a chat room into one RoomSection so they share a lifecycle. All
 * five are created once in the constructor, bindView hands the same room view to each, and
 * unbindView releases them. The fields are final, so the getters return the same instances across
 * every bind and unbind cycle, and callers can keep them.
 */
package app.chatroom.main.presenter;

import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.view.dialog.ChatRoomJoinDialogHelper;

import app.chatroom.base.RoomSection;
import app.chatroom.dialog.ChatRoomDialogs;
import app.chatroom.dialog.FriendRequestDialog;
import app.chatroom.dialog.InviteOnSeatDialog;
import app.chatroom.dialog.SeatDialogController;

public class ChatRoomPanels extends RoomSection {
    public final ChatRoomDialogs headerPanel;
    public final SeatDialogController seatPanel;
    public final InviteOnSeatDialog micPanel;
    public final ChatRoomJoinDialogHelper joinDialogHelper;
    public final FriendRequestDialog guarderPanel;

    public ChatRoomPanels() {
        headerPanel = new ChatRoomDialogs();
        seatPanel = new SeatDialogController();
        micPanel = new InviteOnSeatDialog();
        joinDialogHelper = new ChatRoomJoinDialogHelper();
        guarderPanel = new FriendRequestDialog();
    }

    /**
     * Binds in a fixed order, headerPanel first and guarderPanel last. unbindView follows the same
     * order rather than reversing it.
     */
    @Override
    public void bindView(ChatRoomView view) {
        headerPanel.bindView(view);
        seatPanel.bindView(view);
        micPanel.bindView(view);
        joinDialogHelper.bindView(view);
        guarderPanel.bindView(view);
    }

    public ChatRoomDialogs getHeaderPanel() {
        return headerPanel;
    }

    public InviteOnSeatDialog getMicPanel() {
        return micPanel;
    }

    public ChatRoomJoinDialogHelper getJoinDialogHelper() {
        return joinDialogHelper;
    }

    public SeatDialogController getSeatPanel() {
        return seatPanel;
    }

    public FriendRequestDialog getGuarderPanel() {
        return guarderPanel;
    }

    @Override
    public void unbindView() {
        headerPanel.unbindView();
        seatPanel.unbindView();
        micPanel.unbindView();
        joinDialogHelper.unbindView();
        guarderPanel.unbindView();
    }
}
