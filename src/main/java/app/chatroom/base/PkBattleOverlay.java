/*
 * Shows an in-room PK battle: an animated banner, a seat background and a progress timer laid over
 * the seats, plus result dialogs and room messages. onPkStatus stores the latest BattleInfo and
 * routes by code; the default path posts showSeatBg and later updateCountdown, while codes 1 and 3
 * tear the display down with hideSeatBg. The needsRefresh flag links the two: it is set on first
 * inflation and by hideSeatBg, and showSeatBg restarts the animation, fades the background in and
 * builds a new timer only while it is set, then clears it. Delayed work runs on one main-thread
 * handler that unbindView empties.
 */
package app.chatroom.base;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.opensource.svgaplayer.SVGAImageView;

import app.chat.pk.ui.ProgressTimerView;
import app.chatroom.model.BattleInfo;
import app.chatroom.model.RoomPanelData;
import app.chatroom.service.MessageFactory;
import app.chatroom.seat2.SeatListPresenter;
import chatroom.battle.dialog.ChatInnerBattlePresenter;
import chatroom.battle.dialog.PkResultDialog;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import app.chat.analytics.EventTracker;

/**
 * Show pk battle
 */

public class PkBattleOverlay extends RoomSection {

    public boolean needsRefresh;
    /**
     * Set 200 ms after a timer is built and cleared by hideSeatBg; pauseEffect acts only while it
     * is set.
     */
    public boolean effectReady;
    public BattleInfo pkInfo;

    public ProgressTimerView pkEffect;
    public ChatInnerBattlePresenter pkAnimator;

    public FrameLayout behindAnimContainer;

    public ViewStub seatBgStub;
    public ViewStub animStub;

    public ImageView seatBgView;
    public SVGAImageView svgaView;

    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs 3 s after the timer's finish listener fires and sends an invite for the current battle;
     * onPkStatus cancels it whenever a new status arrives.
     */
    public Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (pkInfo != null) {
                pkAnimator.sendInvite(getChatRoomView().getRoomId(), pkInfo.getId());
            }
        }
    };

    public PkBattleOverlay() {
        this.pkAnimator = new ChatInnerBattlePresenter();
    }

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);
        seatBgStub = chatRoomView.findViewById(R.id.vs_pk_seat_bg);
        animStub = chatRoomView.findViewById(R.id.vs_pk_anim_view);
        behindAnimContainer = chatRoomView.findViewById(R.id.behind_anim_container);
    }

    public final void hideSeatBg() {
        effectReady = false;
        if (this.pkEffect != null) {
            this.pkEffect.release();
            this.pkEffect = null;
        }

        if (seatBgView != null) {
            seatBgView.setVisibility(View.GONE);
        }

        if (getChatRoomView().getSeatViewHelper() instanceof SeatListPresenter) {
            ((SeatListPresenter) getChatRoomView().getSeatViewHelper()).resetAllSeats();
        }
        // Marks the next showSeatBg to rebuild the timer and replay the entrance.
        needsRefresh = true;
    }

    public final void showSeatBg() {
        Rect r = getChatRoomView().getSeatViewHelper().getSeatBounds();
        if (svgaView == null && this.animStub != null) {
            needsRefresh = true;
            svgaView = (SVGAImageView) this.animStub.inflate();
            ViewGroup.LayoutParams layoutParams = svgaView.getLayoutParams();
            // Banner keeps a 450:400 ratio at screen width, e.g. 1080 px wide gives 960 px tall,
            // and is lifted a third of its height above the seats' top.
            layoutParams.width = DisplayUtils.getScreenWidth();
            layoutParams.height = layoutParams.width * 400 / 450;
            ((FrameLayout.LayoutParams) layoutParams).topMargin = r.top - layoutParams.height / 3;
            svgaView.setLayoutParams(layoutParams);
        }

        if (needsRefresh && svgaView != null) {
            svgaView.startAnimation();
        }

        if (seatBgView == null && seatBgStub != null) {
            seatBgView = (ImageView) seatBgStub.inflate();
            ViewGroup.LayoutParams layoutParams = seatBgView.getLayoutParams();
            layoutParams.width = DisplayUtils.getScreenWidth();
            // Background keeps a 1313:692 ratio, e.g. 1080 px wide gives 569 px after integer
            // division, and sits 20 dp above the seats.
            layoutParams.height = layoutParams.width * 692 / 1313;
            ((FrameLayout.LayoutParams) layoutParams).topMargin = r.top - DisplayUtils.dpToPx(20);
            seatBgView.setLayoutParams(layoutParams);

            Glide.with(AppContextHolder.getContext())
                    .load(R.drawable.ic_bg_pk_seat).into(seatBgView);
        }

        if (needsRefresh && seatBgView != null) {
            seatBgView.setVisibility(View.VISIBLE);
            // Starts transparent and fades in over 500 ms after a 1.5 s wait.
            seatBgView.setAlpha(0f);
            handler.postDelayed(() ->
                    seatBgView.animate().alpha(1f).setDuration(500).start(), 1500);
        }

        if (needsRefresh) {
            // A timer is built only on refresh, so repeated default statuses reuse the existing
            // one; it counts down the stored battle's remaining seconds.
            pkEffect = new ProgressTimerView();
            pkEffect.setIconRes(R.drawable.bg_pk_view);
            pkEffect.setFinishListener(() -> handler.postDelayed(hideTask, 3000));
            pkEffect.setBounds(r);
            pkEffect.startCountDown(pkInfo.getRemainingSeconds());
            pkEffect.attachTo(behindAnimContainer);
            handler.postDelayed(()-> {
                effectReady = true;
                if (pkEffect != null) {
                    pkEffect.refreshProgress();
                }
            }, 200);
        }
        needsRefresh = false;
    }

    public void pauseEffect() {
        if (effectReady && pkEffect != null) {
            pkEffect.resetProgress();
        }
    }

    public void onPkStatus(BattleInfo pkInfo) {
        if (pkInfo == null) {
            return;
        }

        this.pkInfo = pkInfo;
        // A new status cancels any pending invite from a finished timer.
        handler.removeCallbacks(hideTask);

        switch (pkInfo.getCode()) {
            default:
                handler.post(() -> {
                    showSeatBg();
                    // With the progress bar already shown the scores apply at once; otherwise they
                    // wait 1 s, giving a freshly built timer time past its 200 ms refresh.
                    long delay = pkEffect != null && pkEffect.isProgressShown() ? 0 : 1000;
                    handler.postDelayed(() -> updateCountdown(pkInfo), delay);
                });
                break;
            case 1:
                // Code 1 reports the end for the host, clears the display and shows the result
                // with both scores when an activity is available.
                if (getChatRoomView().isRoomHost()) {
                    EventTracker.endPk("time_up");
                }

                hideSeatBg();
                ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
                if (activity != null) {
                    PkResultDialog.show(activity, pkInfo.getUsers(),
                            pkInfo.getLeftScore(), pkInfo.getRightScore());
                }
                break;
            case 3:
                // Code 3 clears the display and posts a local room message with the turned-off
                // text.
                hideSeatBg();
                RoomPanelData message = MessageFactory.createTypedMessage(AppContextHolder.getContext()
                        .getString(R.string.pk_is_turn_off), 4098);
                getChatRoomView().onNewMessage(message, false);
                break;
        }
    }

    public final void updateCountdown(final BattleInfo pkInfo) {
        // Without a timer there is nothing to update, e.g. after hideSeatBg.
        if (pkEffect == null) {
            return;
        }

        if (pkInfo == null) {
            pkEffect.release();
            return;
        }

        pkEffect.updateProgress(pkInfo.getLeftScore(), pkInfo.getRightScore());
        // Negative remaining time is clamped to 0, which skips the countdown reset below.
        long seconds = Math.max(pkInfo.getRemainingSeconds(), 0);

        // When isRunning is true the timer shows its draw state and hideSeatBg is scheduled;
        // otherwise a positive remainder, e.g. 42 s, restarts the countdown at 42.
        if (pkInfo.isRunning()) {
            if (getChatRoomView().isRoomHost()) {
                EventTracker.endPk("time_up");
            }

            // close view after 5 seconds.
            pkEffect.showDrawState();
            handler.postDelayed(() -> hideSeatBg(), 5000);
        } else if (seconds > 0) {
            pkEffect.resetCountDown(seconds);
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();

        if (pkEffect != null) {
            pkEffect.release();
            pkEffect = null;
        }

        // Clearing every pending task also drops a scheduled invite, fade-in or delayed hide.
        handler.removeCallbacksAndMessages(null);
    }
}
