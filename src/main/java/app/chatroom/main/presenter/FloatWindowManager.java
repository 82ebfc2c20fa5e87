/*
 * Holds the one live ChatRoomView and the small draggable floating window shown while that room is
 * minimized, as a lazily created singleton. showRoom reuses the held view when the same room id
 * comes back and otherwise leaves the old room before building a new view, the movie view for
 * "video" rooms. setMinimized(true) shrinks the room, drops old floating views and builds a new
 * window whose callback finishes the activity on success. Tapping the window reopens the room
 * activity, while its close button or setMinimized(false) leaves the room and releases the pending
 * presenter. Most remaining methods forward to roomView and do nothing when no room is held.
 */
package app.chatroom.main.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.lock.RoomPasscodeDialog;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.movie.ChatMovieRoomView;
import com.brivotec.chat.widgets.VoiceWaveView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;

import app.core.ui.DisplayUtils;
import e.u.ui.RtlUtils;
import app.core.ui.context.AppContextHolder;
import app.chat.room.util.OverlayPermissionUtils;
import app.chatroom.mode.GameChatMode;
import app.chat.gift.guide.GuideConfig;
import app.chat.gift.guide.GuideController;
import app.floatwindow.FloatCallback;
import app.floatwindow.FloatWindow;
import app.chatroom.appbar.CornerTransform;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FloatWindowManager {
    /**
     * Created on the first getInstance call.
     */
    public static FloatWindowManager instance;
    /**
     * The room currently held; leaveRoom sets it to null, after which the forwarding methods
     * become no-ops and hasRoom returns false.
     */
    public ChatRoomView roomView;
    /**
     * Set while a floating window exists and nulled by clearViews; isFloatAttached treats it as
     * showing only when it also has a parent.
     */
    public View floatView;
    public ImageView avatarView;
    /**
     * Floating window width and height in pixels, computed once from 88 by 108 dp and reused for
     * every later window.
     */
    public int[] sizes;
    /**
     * Created on demand by getPendingTask and released by releaseTask when the room is left.
     */
    public ChatRoomPagePresenter pendingTask;

    public static void showGuideFor(FloatWindowManager manager) {
        manager.showGuideTip();
    }

    public static void clearViewsFor(FloatWindowManager manager) {
        manager.clearViews();
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }

        return instance;
    }

    public boolean isOwnerOrHostOrOnSeat() {
        if (this.roomView != null) {
            return this.roomView.isRoomOwner() || this.roomView.isRoomHost() || this.roomView.isMeOnSeat();
        } else {
            return false;
        }
    }

    public boolean isRoomUserMuted() {
        if (this.roomView != null && this.roomView.getRoomUser() != null) {
            ChatUser user = this.roomView.getRoomUser();
            return user.isNoble;
        } else {
            return false;
        }
    }

    public void minimizeRoomView() {
        if (this.roomView != null) {
            this.roomView.minimize();
        }

    }

    public void muteRoom() {
        if (this.roomView != null) {
            this.roomView.muteChatroom();
        }

    }

    /**
     * The floating window is dismissed first in both branches. For the same room id, the view is
     * detached from its old parent so the new activity can add it, and is then rebound to that
     * activity.
     */
    public ChatRoomView showRoom(ChatRoomActivity activty, ChatRoom room, String source) {
        this.clearViews();
        if (this.roomView != null) {
            if (this.roomView.getRoomId().equals(room.roomId)) {
                this.removeFromParent();
                this.roomView.setRoomActivity(activty);
                this.roomView.updateSvga();
                return this.roomView;
            }

            // A different room id: the old view is left and destroyed before the new one replaces
            // it.
            this.leaveRoom(false);
        }

        // A "video" room (the movie room, ChatRoom.getRoomTypeName) plays its playlist above the room.
        this.roomView = "video".equals(room.type) ? new ChatMovieRoomView(activty, room, source) : new ChatRoomView(activty, room, source);
        return this.roomView;
    }

    public void destroyActivityView() {
        if (this.roomView != null) {
            this.roomView.onActivityDestroy();
        }

    }

    /**
     * The room is switched to mini size before the old floating views are dropped and the new
     * window is built.
     */
    public void setMinimized(ChatRoomActivity activity, boolean minimized) {
        if (minimized) {
            this.enterMiniSize();
            this.clearViews();
            this.createFloatWindow(activity);
        } else {
            this.leaveRoom(true);
            this.releaseTask();
        }

    }

    public void resumeRoom() {
        if (this.roomView != null) {
            this.roomView.onResume();
        }

    }

    public void stopRoom() {
        if (this.roomView != null) {
            this.roomView.onStop();
        }

    }

    public boolean handleBackPressed() {
        return this.roomView != null && this.roomView.onBackPressed();
    }

    public void enterMiniSize() {
        if (this.roomView != null) {
            this.roomView.onMiniSize();
            this.roomView.battleViewHelper.hideFloatWindow();
        }

    }

    public void pickImage(Uri photoUri) {
        if (this.roomView != null) {
            this.roomView.onPickImage(photoUri);
        }

    }

    public void sendModeData(JSONObject data) {
        if (this.hasRoom()) {
            if (this.roomView.getModeView() instanceof GameChatMode) {
                GameChatMode view = (GameChatMode) this.roomView.getModeView();
                view.playSvga(data);
            }
        }
    }

    /**
     * An Android view can have only one parent, so the held view must be detached before another
     * activity's layout can add it.
     */
    public final void removeFromParent() {
        if (this.roomView != null) {
            ViewParent parent = this.roomView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(this.roomView);
            }

        }
    }

    /**
     * True on API 25 and above, or on older devices whose manufacturer string matches, ignoring
     * case.
     */
    public boolean canShowFloatWindow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 || Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
    }

    /**
     * True only for a user who is owner, host or seated, with the floating window showing, asking
     * about a different room; the same user asking about the held room id gets false.
     */
    public boolean isOtherRoomOpen(String roomId) {
        if (this.roomView != null) {
            boolean isSameRoom = this.roomView.getRoomId().equals(roomId);
            return this.isOwnerOrHostOrOnSeat() && this.isFloatAttached() && !isSameRoom;
        } else {
            return false;
        }
    }

    public void showExitRoomDialog() {
        if (this.roomView != null) {
            this.roomView.showExitDialog();
        }

    }

    /**
     * Devices where the window cannot be shown count as permitted, so callers never ask them for
     * overlay access.
     */
    public boolean hasOverlayPermission() {
        return !canShowFloatWindow() || OverlayPermissionUtils.canDrawOverlays(AppContextHolder.getContext());
    }

    public final void createFloatWindow(ChatRoomActivity activity) {
        if (this.roomView == null) {
            activity.finish();
        } else {
            if (!this.canShowFloatWindow()) {
                activity.finish();
            }

            final Context context = AppContextHolder.getContext();
            // On the setMinimized path clearViews has just nulled floatView, so the layout is
            // inflated and wired afresh.
            if (this.floatView == null) {
                this.floatView = View.inflate(context, R.layout.view_float_window, null);
                this.avatarView = this.floatView.findViewById(R.id.iv_room_avatar);
                TextView tvChatRoomName = this.floatView.findViewById(R.id.tv_chat_room_name);
                tvChatRoomName.setText(this.roomView.getChatRoomObj().coverUrl);
                VoiceWaveView voiceWaveView = this.floatView.findViewById(R.id.view_chat_voice);
                voiceWaveView.startAnimation();
                View btnClose = this.floatView.findViewById(R.id.btn_close);
                // Broadcasters and the owner get no close button, so they cannot leave the room
                // from the window.
                btnClose.setVisibility(!this.roomView.isMeBroadcaster() && !this.roomView.isRoomOwner() ? View.VISIBLE : View.GONE);
                btnClose.setOnClickListener(v -> this.closeFloatWindow());
                // Tapping the window reopens the room activity and then drops the floating views.
                this.floatView.setOnClickListener(v -> {
                    this.openRoomFromFloat(context);
                    this.clearViews();
                });
            }

            // Loads the room background into the avatar view with 8 dp rounded top corners.
            RequestBuilder<Drawable> request = Glide.with(context).load(this.roomView.getRoomBg()).transform(new CornerTransform(DisplayUtils.dp2px(8.0F), 0, CornerTransform.Corner.TOP));
            request.into(this.avatarView);
            if (this.sizes == null) {
                this.sizes = new int[]{DisplayUtils.dp2px(88.0F), DisplayUtils.dp2px(108.0F)};
            }

            int screenWidth = DisplayUtils.getScreenWidth();
            int screenHeight = DisplayUtils.getScreenHeight();
            // Dock to the right edge, or to the left edge in right-to-left layouts
            int x = !RtlUtils.isRtl(this.floatView.getContext()) ? screenWidth - this.sizes[0] : 0;
            // Places the window three window-heights above the bottom; with sizes of 264 by 324 px
            // on a 1080 by 2340 screen, x is 816 in left-to-right layouts and y is 2340 - 972 =
            // 1368.
            int y = screenHeight - this.sizes[1] * 3;
            FloatWindow.Builder builder = FloatWindow.create(context);
            builder.setContentView(this.floatView);
            builder.setWidth(this.sizes[0]);
            builder.setHeight(this.sizes[1]);
            builder.setMinHeight(this.sizes[1]);
            builder.setX(x);
            builder.setY(y);
            builder.setDraggable(true);
            // The callback finishes this activity once the window is shown and clears the views
            // when the window is dismissed.
            builder.setCallback(new FloatWindowCallback(activity, this));
            builder.show();
            // Below API 23 the guide is also attempted straight away, in addition to the attempt
            // from the callback's onSuccess.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                this.showGuideTip();
            }

        }
    }

    /**
     * Shows the window mark, then after one second checks again, because the window may have been
     * dismissed or the guide already seen; if so the guide is removed instead of shown.
     */
    public final void showGuideTip() {
        if (this.isFloatAttached() && GuideConfig.getInstance().shouldShowMiniRoomGuide()) {
            final GuideController guideController = new GuideController(this.floatView.getContext());
            guideController.showWindowMark();
            this.floatView.postDelayed(() -> {
                if (this.isFloatAttached() && GuideConfig.getInstance().shouldShowMiniRoomGuide()) {
                    guideController.showMiniRoomGuide(this.floatView);
                } else {
                    guideController.removeGuide();
                }

            }, 1000L);
        }

    }

    public void showLoading() {
        if (this.roomView != null) {
            this.roomView.showLoading();
        }

    }

    public void showOpenPushDialog(View.OnClickListener okListener) {
        if (this.roomView != null) {
            this.roomView.showOpenPushDialog(okListener);
        }

    }

    public void showPasscodeDialog() {
        if (this.roomView != null) {
            ChatRoomActivity activity = this.getDialogActivity();
            if (activity != null) {
                RoomPasscodeDialog.show(activity, 0, this.roomView.getChatRoomObj());
            }
        }

    }

    public void showUserDetail(String userId) {
        if (this.roomView != null) {
            ChatUser user = ChatUserCache.getInstance().getUserById(userId);
            this.roomView.showDetailDialog(user);
        }

    }

    public boolean isMeBroadcasting() {
        return this.roomView != null && this.roomView.isMeBroadcaster();
    }

    public void unmuteRoom() {
        if (this.roomView != null) {
            this.roomView.unmuteChatroom();
        }

    }

    /**
     * Dismisses the window first, then leaves and destroys the room, then releases the presenter.
     */
    public void closeFloatWindow() {
        this.clearViews();
        this.leaveRoom(true);
        this.releaseTask();
    }

    public final void releaseTask() {
        if (this.pendingTask != null) {
            this.pendingTask.release();
            this.pendingTask = null;
        }

    }

    /**
     * After this every forwarding method does nothing until showRoom creates a new view.
     */
    public final void leaveRoom(boolean cancelControl) {
        if (this.roomView != null) {
            this.roomView.leaveChatRoom(cancelControl);
            this.roomView.onDestroy();
            this.roomView = null;
        }
    }

    /**
     * FloatWindow.dismiss runs even when no views are held.
     */
    public final void clearViews() {
        FloatWindow.dismiss();
        if (this.floatView != null) {
            this.floatView = null;
        }

        if (this.avatarView != null) {
            this.avatarView = null;
        }

    }

    public void dismissChatDialogs() {
        if (this.roomView != null) {
            this.roomView.getChatDialogHelper().dismissAll();
        }

    }

    public void dismissLoading() {
        if (this.roomView != null) {
            this.roomView.dimissLoading();
        }

    }

    /**
     * The refresh runs 500 ms after the room activity is launched and checks roomView again, since
     * the room may have been left in between.
     */
    public void openRoomFromFloat(Context context) {
        if (this.roomView != null) {
            ChatRoomActivity.openFloatingRoom(context, this.roomView.getChatRoomObj());
            this.roomView.postDelayed(() -> {
                if (this.roomView != null) {
                    this.roomView.battleViewHelper.refreshFloatWindow();
                }

            }, 500L);
        }
    }

    /**
     * Minimizes only when a room is held, no floating window is showing yet, and overlays are
     * allowed or not needed.
     */
    public void minimizeIfNeeded() {
        if (!this.hasRoom()) {
            return;
        }

        if (this.isFloatAttached()) {
            return;
        }

        if (this.hasOverlayPermission()) {
            this.minimizeRoomView();
        }

    }

    public ChatRoomActivity getDialogActivity() {
        return this.roomView == null ? null : this.roomView.getShowDialogActivity();
    }

    public ChatRoomPagePresenter getPendingTask() {
        if (this.pendingTask == null) {
            this.pendingTask = new ChatRoomPagePresenter();
        }

        return this.pendingTask;
    }

    public ChatRoom getRoomObj() {
        return this.roomView != null ? this.roomView.getChatRoomObj() : null;
    }

    public ChatRoomView getRoomView() {
        return this.roomView;
    }

    /**
     * Returns an empty string when no room is held.
     */
    public String getRoomUserId() {
        return this.roomView != null ? this.roomView.getRoomUser().getPropsInfo().id : "";
    }

    public String getRoomString() {
        ChatRoom room = this.getRoomObj();
        return room != null ? room.toString() : "";
    }

    /**
     * Falls back to "boy" when there is no room or no room user.
     */
    public String getRoomUserGender() {
        return this.roomView != null && this.roomView.getRoomUser() != null ? this.roomView.getRoomUser().gender : "boy";
    }

    public String getRoomUserType() {
        return this.roomView != null ? this.roomView.getRoomUserType() : "";
    }

    /**
     * Returns 0 when no room is held.
     */
    public int getModeType() {
        return this.roomView != null ? this.roomView.getModeView().getMode() : 0;
    }

    public boolean isSameRoom(String otherRoomId) {
        return this.roomView != null && this.roomView.getRoomId().equals(otherRoomId);
    }

    public boolean isFloatingRoom(String otherRoomId) {
        return this.isFloatAttached() && this.isSameRoom(otherRoomId);
    }

    public boolean isFloatAttached() {
        return this.floatView != null && this.floatView.getParent() != null;
    }

    public boolean isModeReady() {
        return this.roomView != null && this.roomView.getModeView().isAvailable();
    }

    public boolean hasRoom() {
        return this.roomView != null;
    }

    /**
     * Holds weak references, so the floating window keeping this callback does not keep the
     * activity or the manager alive.
     */
    public static class FloatWindowCallback implements FloatCallback {
        public final WeakReference<ChatRoomActivity> activityRef;
        public final WeakReference<FloatWindowManager> managerRef;

        public FloatWindowCallback(ChatRoomActivity activity, FloatWindowManager instance) {
            this.activityRef = new WeakReference(activity);
            this.managerRef = new WeakReference(instance);
        }

        @Override
        public void onSuccess() {
            if (this.activityRef.get() != null) {
                this.activityRef.get().finish();
            }

            if (this.managerRef.get() != null) {
                FloatWindowManager.showGuideFor(this.managerRef.get());
            }

        }

        /**
         * Clearing the views on dismiss makes isFloatAttached return false from then on.
         */
        @Override
        public void onDismiss() {
            if (this.managerRef.get() != null) {
                FloatWindowManager.clearViewsFor(this.managerRef.get());
            }

        }
    }
}
