/*
 * Dialog showing two room cards, the user's own room above a joined room, both built by one shared
 * ChatRoomCard. setRooms must be called before initViews, which reads the rooms to build the
 * cards. Tapping a valid card logs the click, enters the room through ChatRoomActivity and
 * dismisses the dialog. The window wraps its content and is centred.
 */
package room.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.analytics.EventTracker;
import app.ui.dialog2.BaseDialog;
import app.util2.DialogUtils;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.domain.ChatRoom;

import app.core.ui.DisplayUtils;

public class RoomSelectDialog extends BaseDialog {

    /**
     * Reused for both cards; each getView re-inflates, so its fields refer only to the latest
     * card.
     */
    public final ChatRoomCard roomCard;
    public ViewGroup container;
    public ChatRoom ownRoom, joinedRoom;


    public RoomSelectDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);
        roomCard = new ChatRoomCard(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_room;
    }

    @Override
    public void initViews() {
        container = findViewById(R.id.container);
        container.removeAllViews();

        // This lambda is attached only when ownRoom is valid, so it dereferences ownRoom only
        // then; an invalid own room gets the create prompt's handler instead.
        View own = roomCard.getView(ownRoom, container, true, true, v -> {
            EventTracker.clickChatroom(ownRoom.roomId, "user_page", ownRoom.isBlocked, ownRoom.isPlaying);
            ChatRoomActivity.enterRoom(getContext(), ownRoom, "user_page");
            DialogUtils.dismissDialog(this);
        });

        // Both cards are 65 dp high; this 10 dp bottom margin plus the joined card's 10 dp top
        // margin gives a 20 dp gap.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) own.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = DisplayUtils.dpToPx(65);
        params.bottomMargin = DisplayUtils.dpToPx(10);
        own.setLayoutParams(params);


        // Replaces the mine label; on a create prompt this tag is hidden, so the text is not seen.
        TextView textView = own.findViewById(R.id.tv_mine_tips);
        textView.setText(R.string.login_profile_room);
        container.addView(own);

        View joined = roomCard.getView(joinedRoom, container, false, true, v -> {
            EventTracker.clickChatroom(joinedRoom.roomId, "user_page_joined", joinedRoom.isBlocked, joinedRoom.isPlaying);
            ChatRoomActivity.enterRoom(getContext(), joinedRoom, "user_page_joined");
            DialogUtils.dismissDialog(this);
        });

        params = (LinearLayout.LayoutParams) joined.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = DisplayUtils.dpToPx(65);
        params.topMargin = DisplayUtils.dpToPx(10);
        joined.setLayoutParams(params);

        container.addView(joined);

    }

    public void setRooms(ChatRoom ownRoom, ChatRoom joinedRoom) {
        this.ownRoom = ownRoom;
        this.joinedRoom = joinedRoom;
    }

    @Override
    public void onAttachedToWindow() {
        // Window size and gravity are set before the base class handles the attach.
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        super.onAttachedToWindow();
    }
}
