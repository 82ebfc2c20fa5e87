/*
 * Moves four chat-room views between their normal places and a player container for fullscreen
 * video. Each view is wrapped in a ViewSlot that remembers its parent, index and layout params;
 * onAttach detaches the views into the container with fullscreen layouts, and onExit puts them
 * back. Both callbacks also report the fullscreen switch for the roomId set by setRoomId, which
 * stays null until that is called.
 */
package app.chatroom.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.brivotec.chat.R;
import com.brivotec.library.video.PlayerViewContainer;

import app.chat.analytics.EventTracker;
import app.video.player.ContainerPlayerController;
import app.core.ui.DisplayUtils;

public class ChatRoomLayoutHolder implements ContainerPlayerController.ContainerListener {
    public ViewSlot msgListView;
    public ViewSlot loadingView;
    public ViewSlot playerView;
    public ViewSlot centerView;

    public String roomId;

    /**
     * The ViewSlots capture each view's current parent and position, so the views must already be
     * attached to their layouts when the holder is built.
     */
    public ChatRoomLayoutHolder(View msgListView, View loadingView, View playerView, View centerView) {
        this.msgListView = new ViewSlot(msgListView);
        this.loadingView = new ViewSlot(loadingView);
        this.playerView = new ViewSlot(playerView);
        this.centerView = new ViewSlot(centerView);
    }

    @Override
    public void onExit() {
        // Exit passes a null container, so every update takes its restore branch; updateBackground
        // does nothing when isFull is false.
        updateBackground(null, false);
        updateLoading(null, false);
        updateMsgList(null, false);
        updatePlayer(null, false);
        updateCenter(null, false);

        EventTracker.switchMovieFullscreen(roomId, false);
    }

    @Override
    public void onAttach(PlayerViewContainer container) {
        // updateBackground runs first and inserts its progress bar at index 0; the rest are
        // appended in call order, so later views, ending with the center view, draw above earlier
        // ones.
        updateBackground(container, true);
        updateLoading(container, true);
        updateMsgList(container, true);
        updatePlayer(container, true);
        updateCenter(container, true);

        EventTracker.switchMovieFullscreen(roomId, true);
    }

    public final void updatePlayer(@Nullable PlayerViewContainer container, boolean isFull) {
        if (isFull && container != null) {
            View view = playerView.detach();
            container.addView(view, playerView.getLayoutParams());
        } else {
            playerView.restore();
        }
    }

    public final void updateBackground(PlayerViewContainer container, boolean isFull) {
        if (isFull) {
            // container must be non-null whenever isFull is true, since it is used here without a
            // check.
            Drawable drawable = new ColorDrawable(container.getContext().getResources().getColor(R.color.color_333333));
            container.setBackground(drawable);
            ProgressBar progressBar = new ProgressBar(container.getContext());
            int dimen = ((int) container.getContext()
                    .getResources()
                    .getDimension(R.dimen.chat_loading_size));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimen, dimen);
            layoutParams.gravity = Gravity.CENTER;
            container.addView(progressBar, 0, layoutParams);
        }
    }

    public final void updateLoading(@Nullable PlayerViewContainer container, boolean isFull) {
        if (isFull && container != null) {
            // The loading view is made visible while fullscreen and hidden again on restore.
            loadingView.setVisibility(View.VISIBLE);
            View view = loadingView.detach();
            container.addView(view, loadingView.getLayoutParams());
        } else {
            loadingView.setVisibility(View.GONE);
            loadingView.restore();
        }
    }

    public final void updateMsgList(@Nullable PlayerViewContainer container, boolean isFull) {
        if (isFull && container != null) {
            View view = msgListView.detach();
            // The message list takes half the screen width, e.g. 540 px on a 1080 px screen, with
            // full height less the top and bottom margins.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth() / 2,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = ((int) container.getContext().getResources().getDimension(R.dimen.chat_msg_list_bottom_margin));
            layoutParams.topMargin = ((int) container.getContext().getResources().getDimension(R.dimen.chat_msg_list_top_margin));
            container.addView(view, layoutParams);
        } else {
            msgListView.setVisibility(View.VISIBLE);
            msgListView.restore();
        }
    }

    public final void updateCenter(@Nullable PlayerViewContainer container, boolean isFull) {
        if (isFull && container != null) {
            View view = centerView.detach();
            // The center view becomes a square as wide as the screen, e.g. 1080 by 1080 on a 1080
            // px wide screen, centered in the container.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenWidth());
            layoutParams.gravity = Gravity.CENTER;
            container.addView(view, layoutParams);
        } else {
            centerView.restore();
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
