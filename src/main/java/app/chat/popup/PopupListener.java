/*
 * Receives one or more panel items to show as popups in a single call.
 */
package app.chat.popup;

import app.chatroom.model.RoomPanelData;

public interface PopupListener {
    void onMsgPopup(RoomPanelData... datas);
}
