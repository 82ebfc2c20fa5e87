/*
 * Shows one chat room in a list item as a blurred background and, when asked, opens the live room
 * view inside its container. A static pending flag lets a caller request an open before binding.
 * The next holder bound at its own recorded position consumes the flag and enters the room.
 */
package app.chatroom.main.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatRoom;

import app.blur.BlurTransformation;
import app.ui.adapter.holder.BaseViewHolder;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

public class RoomCardHolder extends BaseViewHolder<ChatRoom> {
    /**
     * Shared by all holders. markOpenPending sets it, and the first holder whose attachItem finds
     * a matching position clears it.
     */
    public static boolean pendingOpen = false;

    public ChatRoom room;
    /**
     * Held weakly so the holder does not keep the activity alive. openRoom does nothing when the
     * activity is gone or was never set.
     */
    public WeakReference<ChatRoomActivity> activityRef;
    public int position;
    public final FrameLayout roomViewContainer;
    public final ImageView coverImage;

    /**
     * Starts empty; enterRoom passes whatever setPassword last stored.
     */
    public String password = "";

    public static void markOpenPending() {
        pendingOpen = true;
    }

    public RoomCardHolder(View view) {
        super(view);
        this.roomViewContainer = (FrameLayout) findView(R.id.room_view_container);
        this.coverImage = (ImageView) findView(R.id.iv_room_cover);
    }

    @Override
    public void attachItem(ChatRoom room, int position) {
        this.room = room;
        clearRoomView();
        loadCover();

        // The bound position must equal the one from setPosition, so setPosition has to run before
        // attachItem. For example, a stored 3 bound at 3 opens the room, while a bind at 4 leaves
        // the flag set.
        if (pendingOpen && position == this.position) {
            pendingOpen = false;
            enterRoom();
        }
    }

    public void clearRoomView() {
        // Only the child at index 1 is removed, so index 0 stays, and openRoom adds the new room
        // view after it.
        if (roomViewContainer.getChildAt(1) != null) {
            roomViewContainer.removeViewAt(1);
        }
    }

    public RoomCardHolder setActivity(ChatRoomActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public RoomCardHolder setPassword(String password) {
        this.password = password;
        return this;
    }

    public final void loadCover() {
        Glide.with(getContext())
                .load(R.drawable.chatroom_bg)
                .transform(new BlurTransformation(50))
                .into(coverImage);
    }

    public void enterRoom() {
        openRoom(password);
    }

    public void openRoom(String password) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // Clearing first keeps at most one room view at index 1.
        clearRoomView();
        ChatRoomView roomView = FloatWindowManager.getInstance().showRoom(activityRef.get(), room, password);
        roomViewContainer.addView(roomView);
        roomView.showPendingInviteSeatDialog();
    }
}
