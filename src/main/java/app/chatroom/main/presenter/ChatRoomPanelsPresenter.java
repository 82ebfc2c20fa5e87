/*
 * Groups the prize box overlay and the lucky-wheel helper so that binding, mode switching and
 * unbinding reach both of them in the same order.
 */
package app.chatroom.main.presenter;

import com.brivotec.chat.chatroom.lucky_wheel.LuckyWheelHelper;
import com.brivotec.chat.chatroom.main.ChatRoomView;

import app.chatroom.base.PrizeBoxOverlay;
import app.chatroom.base.RoomSection;

public class ChatRoomPanelsPresenter extends RoomSection {
    public PrizeBoxOverlay panelPresenter;
    public LuckyWheelHelper luckyWheelHelper;

    public ChatRoomPanelsPresenter() {
        this.panelPresenter = new PrizeBoxOverlay();
        this.luckyWheelHelper = new LuckyWheelHelper();
    }

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        // Both must be bound before switchMode runs, because it calls into each of them.
        this.panelPresenter.bindView(chatRoomView);
        this.luckyWheelHelper.bindView(chatRoomView);
        switchMode();
    }

    public PrizeBoxOverlay getPanel() {
        return panelPresenter;
    }

    public LuckyWheelHelper getLuckyWheelHelper() {
        return luckyWheelHelper;
    }

    public void setSwitchWaiting() {
        // The null check guards the field because it is public and not final, so it can be
        // reassigned.
        if (luckyWheelHelper != null) {
            luckyWheelHelper.setSwitchBtnWaitingStatus();
        }
    }

    @Override
    public void switchMode() {
        // The overlay switches first, then the wheel helper.
        panelPresenter.switchMode();
        luckyWheelHelper.switchMode();
    }

    @Override
    public void unbindView() {
        panelPresenter.unbindView();
        luckyWheelHelper.unbindView();
    }
}
