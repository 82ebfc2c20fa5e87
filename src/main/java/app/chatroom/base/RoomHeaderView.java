/*
 * Drives the chat room's top bar: bindView looks up the header widgets and wires their clicks,
 * bindRoomInfo fills in the room and owner details and sets the follow button, and
 * updateBackgroundUrl swaps the room background. The follow state is kept in roomUser.online.
 * followRoom, toggleFollow, setFollowed and setOwnerOnline all write it, and toggleFollow reads it
 * to choose follow or unfollow. A background change is a 350 ms fade to transparent, a load of the
 * new image or SVGA animation, then a 350 ms fade back in. The nested static listeners drive these
 * steps and hold the header only weakly.
 */
package app.chatroom.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.admin.AdminSettingActivity;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.setting.RoomSettingActivity;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.widgets.TextDrawableView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;

import com.bumptech.glide.RequestManager;
import com.opensource.svgaplayer.SVGAVideoEntity;
import e.app.svga.SvgaCallback;
import svga.cache.SvgaLoader;
import app.chat.analytics.EventTracker;
import app.chatroom.main.presenter.ChatRoomSharePresenter;
import app.chatroom.config.DynamicChatConfig;
import app.push.model.EventMessage;
import app.user.repository.UserRepository;
import login.core.LoginCenter;
import game.bridge.GameManager;
import e.u.session.ChatUserHolder;
import app.core.ui.DisplayUtils;

import java.lang.ref.WeakReference;

public class RoomHeaderView  extends RoomSection {
    public TextView homeName;
    public TextView roomIdView;
    public TextDrawableView onlineCountView;
    public ImageView followButton;
    public RoundedImageView roomAvatar;
    public View settingButton;
    public View notificationView;

    public SVGAImageView backgroundView;
    /**
     * Last applied background source, null until updateBackgroundUrl first runs with a bound
     * background view; it is compared there so an unchanged URL does not restart the fade.
     */
    public String backgroundUrl = null;

    public final ChatRoomSharePresenter shareHelper = new ChatRoomSharePresenter();
    public UserRepository infoHelper;
    /**
     * Room owner as given to bindRoomInfo; its online flag doubles as the follow state shown on
     * followButton.
     */
    public ChatUser roomUser;

    /**
     * Takes the user repository from the login center once; bindRoomInfo uses it for the
     * asynchronous follow check and skips that check if it is null.
     */
    public RoomHeaderView() {
        this.infoHelper = LoginCenter.getInstance().getRepositoryFactory().getUserRepository();
    }

    // Gives the nested animation listeners access to the background view.
    public static SVGAImageView getBackground(RoomHeaderView headerView) {
        return headerView.backgroundView;
    }

    /**
     * Does nothing before bindView has found the count view.
     */
    public void setOnlineCount(int count) {
        if (onlineCountView != null) {
            onlineCountView.setText(String.valueOf(count));
        }
    }

    /**
     * The setting button shows only for a room host or owner; with no bound room view or no button
     * the current visibility stays.
     */
    public void updateSettingVisibility() {
        ChatRoomView chatRoomView = this.getChatRoomView();
        if (chatRoomView != null && this.settingButton != null) {
            this.settingButton.setVisibility(!chatRoomView.isRoomHost() && !chatRoomView.isRoomOwner() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);
        this.backgroundView = chatRoomView.findViewById(R.id.iv_room_bg);
        this.roomAvatar = chatRoomView.findViewById(R.id.iv_room_avatar);
        this.homeName = chatRoomView.findViewById(R.id.tv_home_name);
        // The title may take 60% of the screen width in a video room and 30% otherwise, e.g. 648
        // px or 324 px on a 1080 px wide screen.
        double scale = chatRoomView.getChatRoomObj().isVideoRoom() ? 0.6D : 0.3D;
        this.homeName.setMaxWidth((int) (DisplayUtils.getScreenWidth() * scale));
        this.followButton = chatRoomView.findViewById(R.id.iv_home_follow);
        this.roomIdView = chatRoomView.findViewById(R.id.tv_room_id);
        this.onlineCountView = chatRoomView.findViewById(R.id.tv_room_online_count);
        this.settingButton = chatRoomView.findViewById(R.id.btn_setting);
        this.notificationView = chatRoomView.findViewById(R.id.show_notification_view);
        // Runs before the click wiring so the setting button matches the viewer's role from the
        // start.
        this.updateSettingVisibility();
        this.followButton.setOnClickListener((v) -> {
            this.toggleFollow();
        });
        this.settingButton.setOnClickListener((setting) -> {
            ChatRoomView roomView = this.getChatRoomView();
            if (roomView != null) {
                // Viewers who are neither owner nor host are tracked as host and reach
                // AdminSettingActivity only when isImHost() holds; otherwise the click is only
                // tracked.
                if (!roomView.isRoomOwner() && !roomView.isRoomHost()) {
                    EventTracker.clickChatroomSet(chatRoomView.getRoomId(), "host");
                    if (roomView.isImHost() && roomView.getShowDialogActivity() != null) {
                        AdminSettingActivity.start(roomView.getShowDialogActivity(), roomView.getRoomId());
                    }
                } else {
                    // Owners and hosts open RoomSettingActivity, which is told whether the viewer
                    // is the owner.
                    EventTracker.clickChatroomSet(chatRoomView.getRoomId(), roomView.isRoomOwner() ? "owner" : "host");
                    if (roomView.getShowDialogActivity() != null) {
                        RoomSettingActivity.start(roomView.getShowDialogActivity(), roomView.getChatRoomObj(), roomView.getGiftCounterMode(), roomView.isRoomOwner());
                    }
                }

            }
        });
        chatRoomView.findViewById(R.id.ll_owner_layout).setOnClickListener((v) -> {
            // Posts an EventMessage of type 5 carrying the current room owner on the default
            // EventBus; roomUser is still null if bindRoomInfo has not run.
            EventMessage eventMessage = new EventMessage(5);
            eventMessage.user = this.roomUser;
            de.greenrobot.event.EventBus.getDefault().post(eventMessage);
        });
        this.notificationView.setOnClickListener((v) -> {
            EventTracker.clickChatroomAnnouncement(chatRoomView.getRoomId());
            if (this.getChatRoomView() != null) {
                this.getChatRoomView().showNotificationDialog();
            }
        });
        chatRoomView.findViewById(R.id.btn_share).setOnClickListener((v) -> {
            if (this.getChatRoomView().getShowDialogActivity() != null) {
                this.shareHelper.share(this.getChatRoomView().getShowDialogActivity(), this.getChatRoomView().getChatRoomObj());
            }
        });
        chatRoomView.findViewById(R.id.btn_close).setOnClickListener((v) -> {
            if (this.getChatRoomView() != null) {
                this.getChatRoomView().showExitDialog();
            }
        });
        // When the dynamic config turns the count on, the view is shown and reset to 0 until
        // setOnlineCount gets a real value; otherwise its layout visibility is left alone.
        if (DynamicChatConfig.getInstance().isOnlineCountShown()) {
            this.onlineCountView.setVisibility(View.VISIBLE);
            this.setOnlineCount(0);
        }
    }

    /**
     * Marks the owner as followed only after verifyAccess reports true for the owner id and this
     * room; a false or null result, or a null roomUser, leaves the state and button unchanged.
     */
    public void followRoom(String roomId) {
        if (this.roomUser != null) {
            GameManager.getInstance().verifyAccess(this.roomUser.id, "chatroom", roomId, (code, verify) -> {
                if (verify != null && verify) {
                    this.roomUser.online = true;
                    this.followButton.setImageResource(R.drawable.ic_room_home_followed);
                    this.removeFollowTips(this.roomUser.online);
                }

            });
        }
    }

    public ChatUser getChatUser() {
        return roomUser;
    }

    /**
     * The click is tracked before the null check, so it is recorded even when no owner is bound. A
     * followed owner goes through checkAccess, which resets the state and icon only on a true
     * result; an unfollowed one goes through followRoom.
     */
    public final void toggleFollow() {
        String roomId = this.getChatRoomView().getRoomId();
        EventTracker.clickFollowRoomOwner(roomId);
        if (this.roomUser != null) {
            if (this.roomUser.online) {
                GameManager.getInstance().checkAccess(this.roomUser.id, "chatroom", (code, unaccess) -> {
                    if (unaccess != null && unaccess) {
                        this.roomUser.online = false;
                        this.followButton.setImageResource(R.drawable.ic_room_home_follow);
                    }

                });
            } else {
                this.followRoom(roomId);
            }
        }
    }

    /**
     * roomUser is replaced even with null, so later follow clicks see the new owner. Widgets are
     * filled only when room, owner and bound view are all present; otherwise isMine stays false
     * and only the asynchronous follow check can run.
     */
    public void bindRoomInfo(ChatRoom room, ChatUser roomOwner) {
        this.roomUser = roomOwner;
        boolean isMine = false;
        if (room != null && roomOwner != null && this.getChatRoomView() != null) {
            ChatRoomView chatRoomView = this.getChatRoomView();
            Glide.with(chatRoomView).load(room.name).into(this.roomAvatar);
            this.homeName.setText(room.coverUrl);
            this.roomIdView.setText("ID:" + room.displayId);
            this.notificationView.setVisibility(TextUtils.isEmpty(room.pinnedTag) ? View.GONE : View.VISIBLE);
            // The follow button is hidden when the viewer owns the room or is the room view's own
            // room user; in that case the follow check below is skipped too.
            isMine = chatRoomView.isRoomOwner() || ChatUserHolder.getInstance().isCurrentUser(chatRoomView.getRoomUser().id);
            this.followButton.setVisibility(isMine ? View.GONE : View.VISIBLE);
            if (!isMine) {
                // room.recommended gives an immediate follow state, which the checkFollowed result
                // below overwrites when it returns non-null.
                this.setFollowed(room.recommended);
            }
        }

        this.updateSettingVisibility();
        if (!isMine && this.infoHelper != null && this.roomUser != null) {
            this.infoHelper.checkFollowed(this.roomUser.id, (code, isFollowed) -> {
                if (isFollowed != null) {
                    this.setFollowed(isFollowed);
                }

            });
        }

    }

    /**
     * Fades the current background out and, through a BackgroundFadeListener with an empty URL,
     * replaces it with the chatroom_bg drawable and fades that back in.
     */
    public final void fadeOutBackground() {
        this.backgroundView.stopAnimation(true);
        this.backgroundView.animate().alpha(0.0F).setDuration(350L).setListener(new BackgroundFadeListener(this)).start();
    }

    /**
     * Stops any SVGA playback and any running fade on the background once the base unbinding has
     * run.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        if (this.backgroundView != null) {
            this.backgroundView.stopAnimation(true);
            this.backgroundView.animate().cancel();
        }
    }

    /**
     * Needs a non-null backgroundUrl, which refreshBackground checks. URLs ending in svga go to
     * SvgaLoader sized to the view's current width and height, and the fade starts only once
     * SvgaLoadCallback gets the decoded entity; any other URL fades out at once and is loaded by
     * Glide when the fade ends.
     */
    public final void loadBackground() {
        String localUrl;
        if (this.backgroundUrl.endsWith("svga")) {
            localUrl = this.backgroundUrl;
            int width = this.backgroundView.getWidth();
            int height = this.backgroundView.getHeight();
            SvgaLoader.getInstance().loadSvgaSized(localUrl, width, height, new SvgaLoadCallback(this));
        } else {
            localUrl = this.backgroundUrl;
            Activity activity = this.getChatRoomView().getShowDialogActivity();
            // The fade is skipped when there is no live activity, since BackgroundFadeListener
            // needs one for Glide.
            if (activity != null && !activity.isFinishing()) {
                this.backgroundView.stopAnimation(true);
                this.backgroundView.animate().alpha(0.0F).setDuration(350L).setListener(new BackgroundFadeListener(this, localUrl)).start();
            }
        }
    }

    /**
     * Removes tips messages of type 2 from the room message list, and only once the owner is
     * followed.
     */
    public final void removeFollowTips(boolean isFollowing) {
        if (isFollowing) {
            this.getChatRoomView().getMsgViewHelper().removeTipsMsg(2);
        }
    }

    /**
     * Any Throwable from the fade or load is printed and swallowed, so it never reaches the
     * caller.
     */
    public void refreshBackground() {
        try {
            if (this.backgroundView == null) {
                return;
            }
            if (TextUtils.isEmpty(this.backgroundUrl)) {
                fadeOutBackground();
            } else {
                loadBackground();
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * themeUrl wins when non-empty, otherwise topic is used. The background is refreshed only when
     * that choice differs from backgroundUrl, e.g. a second call with the same themeUrl does
     * nothing. With no bound background view the URL is not stored at all.
     */
    public void updateBackgroundUrl(ChatRoom roomObj) {
        if (roomObj != null) {
            if (this.backgroundView != null) {
                String coverUrl;
                if (TextUtils.isEmpty(roomObj.themeUrl)) {
                    coverUrl = roomObj.topic;
                } else {
                    coverUrl = roomObj.themeUrl;
                }

                if (this.backgroundUrl == null || !this.backgroundUrl.equals(coverUrl)) {
                    this.backgroundUrl = coverUrl;
                    this.refreshBackground();
                }

            }
        }
    }

    /**
     * Keeps the owner's online state that the room's user events report.
     */
    public void setOwnerOnline(boolean online) {
        // This is the same flag that setFollowed writes and toggleFollow reads to choose between
        // follow and unfollow.
        if (roomUser != null) {
            roomUser.online = online;
        }
    }

    /**
     * Requires a non-null roomUser; both calls in bindRoomInfo check for it first. The stored
     * state, the icon and the follow tips are updated together.
     */
    public void setFollowed(boolean followed) {
        this.roomUser.online = followed;
        this.followButton.setImageResource(followed ? R.drawable.ic_room_home_followed : R.drawable.ic_room_home_follow);
        this.removeFollowTips(followed);
    }

    /**
     * Holds the header weakly; if it is gone when loading ends, the decoded entity is dropped.
     */
    public static class SvgaLoadCallback extends SvgaCallback {
        public WeakReference<RoomHeaderView> ownerRef;

        public SvgaLoadCallback(RoomHeaderView headerView) {
            this.ownerRef = new WeakReference<>(headerView);
        }

        @Override
        public void onLoaded(@NonNull SVGAVideoEntity item) {
            RoomHeaderView owner = ownerRef.get();
            if (owner != null) {
                // Fades the old background out first; SvgaFadeListener installs the new animation
                // once the view is transparent.
                RoomHeaderView.getBackground(owner).animate().alpha(0.0F).setDuration(350L).setListener(new SvgaFadeListener(owner, item)).start();
            }
        }
    }

    public static class SvgaFadeListener extends AnimatorListenerAdapter {
        public final WeakReference<RoomHeaderView> ownerRef;
        public final SVGAVideoEntity svgaDrawable;

        public SvgaFadeListener(RoomHeaderView owner, SVGAVideoEntity svgaDrawable) {
            this.ownerRef = new WeakReference<>(owner);
            this.svgaDrawable = svgaDrawable;
        }

        public void onAnimationEnd(Animator animation) {
            RoomHeaderView owner = ownerRef.get();
            if (owner != null) {
                // Stops whatever was playing before the new drawable replaces it.
                RoomHeaderView.getBackground(owner).stopAnimation(true);
                SVGADrawable drawable = new SVGADrawable(this.svgaDrawable);
                drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RoomHeaderView.getBackground(owner).setImageDrawable(drawable);
                Animator.AnimatorListener finishListener = null;
                // In this branch startAnimation() is deferred until the fade-in ends; otherwise it runs at
                // once.
                if (this.svgaDrawable.getFrames() > 1) {
                    finishListener = this.createEndListener();
                    RoomHeaderView.getBackground(owner).stepToFrame(1, false);
                } else {
                    RoomHeaderView.getBackground(owner).startAnimation();
                }

                // A null listener for one-frame entities also clears this listener from the view's
                // animator, which would otherwise run it again when the fade-in ends.
                RoomHeaderView.getBackground(owner).animate().alpha(1.0F).setDuration(350L).setListener(finishListener).start();
            }
        }

        /**
         * Starts playback once the fade-in ends, if the header still exists.
         */
        public final Animator.AnimatorListener createEndListener() {
            return new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    if (ownerRef.get() != null) {
                        RoomHeaderView.getBackground(ownerRef.get()).startAnimation();
                    }

                }
            };
        }
    }

    /**
     * An empty URL loads the default chatroom_bg drawable; a non-empty one is loaded with
     * chatroom_bg as the error fallback.
     */
    public static class BackgroundFadeListener extends AnimatorListenerAdapter {
        public final WeakReference<RoomHeaderView> ownerRef;
        public final String url;

        public BackgroundFadeListener(RoomHeaderView owner) {
            this(owner, "");
        }

        public BackgroundFadeListener(RoomHeaderView owner, String url) {
            this.ownerRef = new WeakReference<>(owner);
            this.url = url;
        }

        public void onAnimationEnd(Animator animation) {
            RoomHeaderView owner = this.ownerRef.get();
            if (owner != null) {
                ChatRoomActivity activity = owner.getChatRoomView().getShowDialogActivity();
                // With no live activity Glide is not started and the view stays transparent.
                if (activity != null && !activity.isFinishing()) {
                    boolean isEmpty = TextUtils.isEmpty(this.url);
                    RequestManager loader = Glide.with(activity);
                    (isEmpty ? loader.load(Integer.valueOf(R.drawable.chatroom_bg)) : loader.load(this.url).error(R.drawable.chatroom_bg)).into(RoomHeaderView.getBackground(owner));
                    // The listener is reset to null so this handler does not fire again at the end
                    // of the fade-in and reload the image.
                    RoomHeaderView.getBackground(owner).animate().alpha(1.0F).setDuration(350L).setListener(null).start();
                }
            }
        }
    }
}
