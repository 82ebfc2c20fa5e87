package app.chatroom.base;

import androidx.fragment.app.DialogFragment;

import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.nope.ChatRoomViewNope;

import java.lang.ref.WeakReference;

public class RoomSection {
    /**
     * Held weakly so that a section does not keep the room view alive.
     */
    public WeakReference<ChatRoomView> chatRoomRef;

    public void bindView(ChatRoomView chatRoomView) {
        chatRoomRef = new WeakReference<>(chatRoomView);
    }

    public boolean isSeatModeOn() {
        return getChatRoomView().getModeView().isMicMode();
    }

    public boolean isFragmentAdded(DialogFragment fragment){
        return fragment!=null&&fragment.isAdded();
    }

    public boolean isFreeModeOn() {
        return getChatRoomView().getModeView().isGameMode();
    }

    /**
     * Never returns null. Once unbound, or once the view is collected, a new ChatRoomViewNope is
     * returned on every call.
     */
    public ChatRoomView getChatRoomView() {
        WeakReference<ChatRoomView> ref = chatRoomRef;
        ChatRoomView view = null != ref ? ref.get() : null;
        if (null != view) {
            return view;
        }

        return new ChatRoomViewNope();
    }

    public void switchMode() {

    }

    public void unbindView() {
        if (null != chatRoomRef) {
            chatRoomRef.clear();
        }
        chatRoomRef = null;
    }
}
