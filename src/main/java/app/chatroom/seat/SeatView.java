/*
 * Base seat in a chat room. bindView finds the seat's views and wires the avatar click; bindUser
 * and clearSeat fill or empty the seat and return false if bindView has not run. seatUser is the
 * shared state read by tracking, effects, offline handling and the frame. Time held on the seat is
 * measured only for the local user: it starts in bindUser and is reported on clearSeat or
 * unbindView. Effects for the seated user pass through an EffectQueue on the emoji SVGA view.
 * checkOffline schedules a delayed host-leave callback, which a later bindUser cancels.
 */
package app.chatroom.seat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.widgets.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;

import app.chat.analytics.EventTracker;
import app.display.format.PropsViewBinder;
import app.chat.sdk.ChatManager;
import app.chatroom.base.RoomSection;
import app.chatroom.effect.EffectQueue;
import app.chatroom.model.RoomPanelData;
import app.push.model.EventMessage;
import e.u.ui.ClickGuard;

import com.bumptech.glide.Glide;

public class SeatView extends RoomSection {

    /**
     * Mirrors the status icon; changed only through setPlaying.
     */
    public boolean playing;
    public View seatContainer;
    public ImageView micIcon;
    public View avatarRing;
    public View rippleView;
    public ImageView offlineIcon;
    public ImageView statusIcon;
    public CircleImageView avatarView;
    public SVGAImageView emojiSvga, frameSvga;

    public EffectQueue effectQueue;

    /**
     * Start of the local user's time on the seat, in milliseconds; 0 means no timing is running.
     */
    public long hostStartTime;

    public ChatUser seatUser;

    /**
     * Runs delayed tasks on the main thread; unbindView removes everything still pending on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reads seatUser when it runs, not when it is posted, so it reports whoever holds the seat at
     * that moment.
     */
    public Runnable hostLeaveTask = () -> getChatRoomView().onHostLeave(seatUser);

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);

        seatContainer = chatRoomView.findViewById(R.id.item_game_user_view);
        micIcon = chatRoomView.findViewById(R.id.iv_user_micro);
        avatarView = chatRoomView.findViewById(R.id.iv_user_avatar);
        avatarView.setImageResource(R.drawable.bg_seat_normal);

        offlineIcon = chatRoomView.findViewById(R.id.iv_offline);

        // Rapid repeat taps are dropped; otherwise the seated user, which is null for an empty
        // seat, is posted over EventBus.
        avatarView.setOnClickListener(view -> {
            if (ClickGuard.isFastClick()) return;

            EventMessage eventMessage = new EventMessage(1);
            eventMessage.user = seatUser;
            de.greenrobot.event.EventBus.getDefault().post(eventMessage);
        });

        avatarRing = chatRoomView.findViewById(R.id.view_avatar_ring);
        rippleView = chatRoomView.findViewById(R.id.view_ripple);
        frameSvga = chatRoomView.findViewById(R.id.chat_svg_frame);

        emojiSvga = chatRoomView.findViewById(R.id.chat_svg_emoji);

        statusIcon = chatRoomView.findViewById(R.id.iv_game_status);
    }

    /**
     * 清空座位
     */
    public boolean clearSeat() {
        // Reported before seatUser is cleared, because the report reads the name field from
        // seatUser.
        reportHostDuration();
        this.seatUser = null;
        // seatUser is cleared even when the views were never bound.
        if (avatarView == null) {
            return false;
        }
        avatarRing.setBackgroundResource(R.drawable.transparent);
        avatarView.setImageResource(R.drawable.bg_seat_normal);
        micIcon.setBackground(null);
        micIcon.setImageBitmap(null);
        offlineIcon.setImageDrawable(null);

        // Passing true also clears the shown frames of both SVGA views.
        emojiSvga.stopAnimation(true);
        frameSvga.stopAnimation(true);
        return true;
    }

    public ChatUser getSeatUser() {
        return seatUser;
    }

    /**
     * Returns 0 before bindView.
     */
    public int getSeatHeight() {
        if (seatContainer != null) {
            return seatContainer.getHeight();
        }
        return 0;
    }

    public View getRippleView() {
        return rippleView;
    }

    /**
     * 绑定用户到座位上
     */
    public boolean bindUser(ChatRoomView chatRoomView, ChatUser chatUser) {
        if (avatarView == null) {
            return false;
        }

        // Cancels any host-leave callback left by an earlier checkOffline, so a user bound again
        // within the delay is not reported as leaving.
        handler.removeCallbacks(hostLeaveTask);

        this.seatUser = chatUser;

        Context context = chatRoomView.getContext();
        Glide.with(context).load(chatUser.avatar).into(avatarView);
        boolean isMeIn = chatRoomView.getRoomUser().id.equals(chatUser.id);
        // The mic engine is only switched when the seated user is the local user; for others, only
        // the mic icon changes.
        if (chatUser.isNoble) {
            micIcon.setImageBitmap(null);
            if (isMeIn) {
                ChatManager.getInstance().createSoundEffects().unmuteMic();

                chatRoomView.setBottomMicroIcon(true);
            }
        } else {
            micIcon.setImageResource(R.drawable.icon_guset_mute);
            if (isMeIn) {
                // 关闭麦克风
                ChatManager.getInstance().createSoundEffects().muteMic();

                chatRoomView.setBottomMicroIcon(false);
            }
        }

        avatarRing.setBackgroundResource(chatUser.isFemale() ? R.drawable.bg_ring_red : R.drawable.bg_ring_blue);
        refreshSeatFrame();
        offlineIcon.setImageDrawable(null);

        // startHostTiming ignores repeat calls while timing is already running.
        if (isMeIn) {
            startHostTiming();
        }

        return true;
    }

    public boolean isPlaying() {
        return playing;
    }

    // 上麦统计
    public final void reportHostDuration() {
        // For example, a start at 1000 and a report at 61000 send 60000 ms. Resetting to 0 makes a
        // second call do nothing.
        if (hostStartTime > 0) {
            EventTracker.chatroomLeaveQueue(System.currentTimeMillis() - hostStartTime,
                    getUserName(),
                    getChatRoomView().getRoomId(),
                    "host");
            hostStartTime = 0;
        }
    }

    public final void startHostTiming() {
        if (hostStartTime <= 0L) {
            hostStartTime = System.currentTimeMillis();
            EventTracker.chatroomQueueSuccess(0, false, getUserName(), getChatRoomView().getRoomId(), getUserCode(), "host");
        }
    }

    /**
     * Supplies the seated user's gender field, or "" when the seat is empty.
     */
    public final String getUserName() {
        return null != seatUser ? seatUser.gender : "";
    }

    /**
     * Supplies the props code of the seated user, or "" when the seat is empty.
     */
    public final String getUserCode() {
        return null != seatUser ? seatUser.getPropsInfo().code : "";
    }

    /**
     * 接收座位动画播放数据
     *
     * @param effectData 座位动画数据
     */
    public void playEffect(RoomPanelData effectData) {
        // Effects with no user, an empty name, or an empty seat are dropped, and so are effects
        // meant for a different user.
        if (effectData.user == null || TextUtils.isEmpty(effectData.name) || seatUser == null) {
            return;
        }

        if (!effectData.user.id.equals(seatUser.id)) {
            return;
        }

        // Created on first use on the emoji SVGA view and then reused, so effects for this seat
        // play in order.
        if (effectQueue == null) {
            effectQueue = new EffectQueue(emojiSvga);
        }

        effectQueue.enqueue(effectData);
    }

    /**
     * 设置座位大小
     *
     * @param diameter 直径
     */
    public void setSeatSize(int diameter) {
        // Only applies when the container sits in a LinearLayout; for example, 120 makes it 120 x
        // 120.
        if (seatContainer != null && seatContainer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seatContainer.getLayoutParams();
            params.width = diameter;
            params.height = diameter;
            seatContainer.setLayoutParams(params);
        }
    }

    public void refreshSeatFrame() {
        // The frame comes from the seated user's props and VIP info and plays on the frame SVGA
        // view.
        if (seatUser == null) return;
        PropsViewBinder.getInstance().bindPropsImage(seatUser.getPropsInfo(), seatUser.getVipInfo(), frameSvga);
    }

    /**
     * Matches by user id. Each match shows the offline icon and posts the host-leave task with a
     * 5000 ms delay; bindUser's removeCallbacks drops every pending copy.
     */
    public boolean checkOffline(ChatUser chatUser) {
        boolean result = seatUser != null && seatUser.isSameId(chatUser.id);
        if (result) {
            offlineIcon.setImageResource(R.drawable.ic_offline);
            handler.postDelayed(hostLeaveTask, 5 * 1000);
        }
        return result;
    }

    @Override
    public void unbindView() {
        // Time is reported first, then all pending handler work, including the host-leave task, is
        // removed.
        reportHostDuration();
        super.unbindView();
        handler.removeCallbacksAndMessages(null);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // The flag is stored even before bindView, when the icon does not exist yet.
        if (statusIcon == null) return;
        if (playing) {
            statusIcon.setImageResource(R.drawable.ic_game_playing);
        } else {
            statusIcon.setImageDrawable(null);
        }
    }

}
