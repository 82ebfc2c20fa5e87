/*
 * Contract for a danmaku overlay: attach to a container, feed messages, reposition against the
 * seats, release.
 */
package app.chat.danmaku.view;

import android.view.ViewGroup;

import app.chatroom.model.RoomPanelData;

public interface DanmakuController {
    void attach(ViewGroup container);
    void bindMessage(RoomPanelData roomPanelData);
    void adjustPosition(ViewGroup seatsContainer, boolean changeToFullScreen);
    void destroy();
}
