/*
 * Renders one danmaku row by reusing the chat message holder's binding and then loading the frame
 * and bubble. The bubble background is replaced with a CurvedBackgroundDrawable, and rows report
 * that they cannot be copied.
 */
package app.chat.danmaku.view;

import android.view.View;

import com.brivotec.domain.ChatUser;

import app.chat.adapter.message.BaseMsgHolder;
import app.chatroom.model.RoomPanelData;

public class DanmakuItemHolder extends BaseMsgHolder {

    public DanmakuItemHolder(View itemRoot) {
        super(itemRoot);
    }

    @Override
    public void attachItem(RoomPanelData roomPanelData, int position) {
        super.attachItem(roomPanelData, position);
        loadFrameAndBubble();
    }

    @Override
    public void applyBubbleBackground(ChatUser chatUser) {
        itemView.setBackground(new CurvedBackgroundDrawable());
    }

    @Override
    public boolean isCopyable() {
        return false;
    }
}
