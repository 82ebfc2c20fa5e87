/*
 * Drives the room's lucky wheel entry point: an SVGA wheel icon with a pulsing member counter,
 * plus the wheel dialog, tip dialogs and presenter calls. Roulette push events arrive through
 * updateData, status loads come back through the MicSeatInfo onComplete, and EventBus
 * LuckyWheelCode events start the setting or close flow. All of these update the shared
 * rouletteInfo, wheelDialog and the canAutoOpen, autoOpenShown and pendingDialogOpen flags.
 * bindView must run first, since it finds the views and initialises both presenters that later
 * calls use, and unbindView undoes that registration.
 */
package com.brivotec.chat.chatroom.lucky_wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.lucky_wheel.action.LuckyWheelActionMvpView;
import com.brivotec.chat.chatroom.lucky_wheel.dialog.LuckyWheelDialog;
import com.brivotec.chat.chatroom.lucky_wheel.dialog.LuckyWheelSettingDialog;
import com.brivotec.chat.chatroom.lucky_wheel.status.LuckyWheelStatusMvpView;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatRoom;
import com.opensource.svgaplayer.SVGAImageView;

import app.chatroom.base.RoomSection;
import app.chatroom.luckywheel.LuckyWheelToast;
import app.chatroom.luckywheel.action.LuckyWheelActionPresenter;
import app.chatroom.luckywheel.dialog.LuckyCloseDialog;
import app.chatroom.luckywheel.dialog.LuckyWinnerDialog;
import app.chatroom.luckywheel.model.LuckyWheelCode;
import app.chatroom.luckywheel.status.LuckyWheelStatusPresenter;
import app.chatroom.config.DynamicChatConfig;
import app.chatroom.model.MicSeatInfo;
import app.error2.RequestError;
import e.app.svga.SvgaCallback;
import common.app.svga.SvgaLoader;
import e.u.ui.CollectionUtils;
import app.util2.DialogUtils;
import com.opensource.svgaplayer.SVGAVideoEntity;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Locale;

public class LuckyWheelHelper extends RoomSection implements LuckyWheelActionMvpView, LuckyWheelStatusMvpView {
    public static final String WAITING_SVGA = "lucky_wheel_waiting.svga";
    public static final String PLAYING_SVGA = "lucky_wheel_playing.svga";

    public SVGAImageView wheelView;
    public TextView memberCountText;

    public final LuckyWheelActionPresenter actionPresenter;
    public final LuckyWheelStatusPresenter statusPresenter;

    /**
     * Name of the last SVGA sent to the loader, or "" after hideWheel so that the next load is not
     * skipped as a duplicate.
     */
    public String currentSvga;
    /**
     * Main-looper handler for delayed UI work; unbindView clears every callback queued on it.
     */
    public Handler mainHandler;
    public LuckyWheelDialog wheelDialog;
    public LuckyWinnerDialog joinTipDialog;
    /**
     * canAutoOpen limits join-triggered auto opening to once until the next roulette_user_join
     * event; autoOpenShown limits autoOpenIfNeeded to one attempt per enabled period;
     * pendingDialogOpen marks that the next status result should show the close dialog.
     */
    public boolean canAutoOpen = true;
    public boolean pendingDialogOpen;
    public boolean autoOpenShown;

    /**
     * Latest roulette snapshot from a push event or status load; autoOpenIfNeeded and syncDialog
     * read it.
     */
    public MicSeatInfo rouletteInfo;

    public LuckyWheelHelper() {
        this.actionPresenter = new LuckyWheelActionPresenter();
        this.statusPresenter = new LuckyWheelStatusPresenter();
        this.currentSvga = "";
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The snapshot is stored first because autoOpenIfNeeded reads the field rather than the
     * argument; any open tip dialog is dismissed before the auto-open, icon and dialog updates run
     * in that order.
     */
    public void updateData(String action, MicSeatInfo rouletteInfo) {
        this.rouletteInfo = rouletteInfo;
        DialogUtils.dismissDialog(this.joinTipDialog);
        this.autoOpenIfNeeded();
        this.checkAutoOpenOnJoin(action, rouletteInfo);
        this.applyRoundSvga(action, rouletteInfo);
        this.applyDialogEvent(action, rouletteInfo);
    }

    @Override
    public void switchMode() {
        if (wheelView == null) {
            return; // the views are not bound yet
        }

        ChatRoom roomObj = getChatRoomView().getChatRoomObj();
        // The wheel is shown only when seat mode is on and the room object exists with isCameraOn
        // set; every other case hides it.
        if (isSeatModeOn() && roomObj != null && roomObj.isCameraOn) {
            showWheel();
        } else {
            hideWheel();
        }
    }

    public void refreshState() {
        if (isFreeModeOn()) {
            return;
        }

        if (isLuckyWheelEnabled()) {
            showWheel();
            // Showing alone does not fill in members; the status load answers through onComplete,
            // which updates the count and the dialog.
            statusPresenter.loadStatus(getChatRoomView().getRoomId());
        } else {
            autoOpenShown = false; // if status changed, may continue to auto show
            // Dismissing the dialog together with clearing autoOpenShown lets autoOpenIfNeeded
            // open it again once the wheel is re-enabled.
            DialogUtils.dismissDialog(wheelDialog);
            hideWheel();
        }
    }

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);
        // Registration enables onEventMainThread delivery and is paired with the unregister in
        // unbindView.
        EventBus.getDefault().register(this);
        actionPresenter.init(getChatRoomView().getShowDialogActivity(), this);
        statusPresenter.init(getChatRoomView().getShowDialogActivity(), this);

        wheelView = (SVGAImageView) chatRoomView.findViewById(R.id.iv_lucky_wheel);
        memberCountText = (TextView) chatRoomView.findViewById(R.id.luck_wheel_member_tv);
        // A tap opens the dialog at once and then loads status so that the result can fill the
        // dialog in onComplete.
        wheelView.setOnClickListener((v) -> {
            openDialog();
            statusPresenter.loadStatus(getChatRoomView().getRoomId());
        });
    }

    public void setSwitchBtnWaitingStatus() {
        loadSvga(WAITING_SVGA);
    }

    public final void hideWheel() {
        hideMemberCount();
        wheelView.setVisibility(View.GONE);
        wheelView.stopAnimation(true);

        // reset current svga flag, so the new svga will be loaded later
        currentSvga = "";
    }

    public final void showWheel() {
        wheelView.setVisibility(View.VISIBLE);
        pulseMemberCount();
        // loadSvga reads the view's width and height for the loader and skips hidden views, so
        // loading is deferred 500 ms after the view becomes visible.
        wheelView.postDelayed(() -> {
            loadSvga(WAITING_SVGA);
        }, 500);
    }

    public final void checkAutoOpenOnJoin(String action, MicSeatInfo rouletteInfo) {
        // This reset happens before the guards below, so a join event re-arms auto opening even
        // when nothing else is done.
        if ("roulette_user_join".equals(action)) {
            canAutoOpen = true;
        }

        if (TextUtils.isEmpty(action) || rouletteInfo == null || isDialogShowing()) {
            return;
        }

        // Auto open needs a one-round event with a non-zero seat index whose member list contains
        // the current room user; a one-round event with index 0 is the playing case handled in
        // applyRoundSvga.
        boolean isUserJoined = "roulette_one_round".equals(action) && rouletteInfo.getSeatIndex() != 0;
        isUserJoined = isUserJoined && rouletteInfo.containsUser(this.getChatRoomView().getRoomUser());
        if (isUserJoined && canAutoOpen) {
            canAutoOpen = false; // auto open only once
            openDialog();
            statusPresenter.loadStatus(this.getChatRoomView().getRoomId());
        }
    }

    public final boolean isLuckyWheelEnabled() {
        ChatRoom roomObj = getChatRoomView().getChatRoomObj();
        return roomObj != null && roomObj.isCameraOn;
    }

    public final void loadSvga(String svgaName) {
        // Guards run in order: an already loaded, unchanged asset is kept; a hidden view loads
        // nothing and leaves currentSvga as it was, so a later call retries; an empty name only
        // hides the counter.
        boolean isSameSvga = svgaName.equals(this.currentSvga);
        if (isSameSvga && this.wheelView.getDrawable() != null) {
            return; //if the svga is loaded already, do not reload it
        }

        if (wheelView.getVisibility() != View.VISIBLE) {
            return; // nothing is loaded while the wheel is hidden
        }

        if (TextUtils.isEmpty(svgaName)) { // if the svga name is empty, only hide the member count
            hideMemberCount();
            return;
        }

        this.currentSvga = svgaName;
        SvgaLoader.load(svgaName, wheelView.getWidth(), wheelView.getHeight(), new SvgaLoadCallback(this, svgaName));
    }

    public final boolean isDialogShowing() {
        return wheelDialog != null && wheelDialog.isShowing();
    }

    public final void openDialog() {
        ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
        if (activity == null) {
            return;
        }
        LuckyWheelDialog.Builder builder = new LuckyWheelDialog.Builder(activity);
        // Builder values come straight from room fields: maxSeats as the join price and minLevel
        // as the max player count, the same minLevel used as the denominator in updateMemberCount.
        builder.setJoinPrice(getChatRoomView().getChatRoomObj().maxSeats);
        builder.setMaxPlayers(getChatRoomView().getChatRoomObj().minLevel);
        builder.setWheelId(getChatRoomView().getRoomId());
        // WaitingRestartListener reacts to an animation end by restoring the waiting SVGA and
        // syncing the dialog 500 ms later; each call builds a new dialog that replaces
        // wheelDialog, so isDialogShowing tracks only the latest.
        builder.setRotationListener(new WaitingRestartListener(this));
        this.wheelDialog = builder.build();
        DialogUtils.showDialog(this.wheelDialog);
    }

    public final void pulseMemberCount() {
        // An attached animation means the pulse is already running, so repeated showWheel calls do
        // not stack animations.
        if (memberCountText == null || memberCountText.getAnimation() != null) {
            return;
        }

        memberCountText.setVisibility(View.VISIBLE);
        // Delayed 300 ms so the text view has a measured size; the pivot is its centre and the
        // scale swings from 1 to 0.85 and back, one full cycle every 600 ms.
        mainHandler.postDelayed(() -> {
            float fx = memberCountText.getWidth() * 0.5f;
            float fy = memberCountText.getHeight() * 0.5f;

            ScaleAnimation anim = new ScaleAnimation(1, 0.85f, 1, 0.85f, fx, fy);
            anim.setRepeatCount(ScaleAnimation.INFINITE);
            anim.setRepeatMode(ScaleAnimation.REVERSE);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(300);
            memberCountText.startAnimation(anim);

            updateMemberCount(0); // shows 0/max
        }, 300);
    }

    public final void applyRoundSvga(String action, MicSeatInfo rouletteInfo) {
        if (TextUtils.isEmpty(action) || rouletteInfo == null) {
            return;
        }

        // Example: three members and a room minLevel of 8 show "3/8".
        updateMemberCount(rouletteInfo.getMembers().size());

        // Seat index 0 on a one-round event marks the spinning state; every other valid event
        // shows the waiting asset.
        boolean isPlaying = "roulette_one_round".equals(action) && rouletteInfo.getSeatIndex() == 0;
        loadSvga(isPlaying ? PLAYING_SVGA : WAITING_SVGA);

        if (!isDialogShowing() && isPlaying) {
            // With the dialog closed no rotation listener restores the icon, so the waiting asset
            // is scheduled after getCountdownDelay, for example 5500 ms when getJoinTime returns
            // 8000.
            wheelView.postDelayed(() -> loadSvga(WAITING_SVGA), getCountdownDelay(rouletteInfo));
        }
    }

    public final long getCountdownDelay(MicSeatInfo rouletteInfo) {
        // Subtracts a fixed 2500 ms from the join time; applyRoundSvga and the dialog's
        // startRotate both use the result as a duration in milliseconds.
        return rouletteInfo.getJoinTime() - 2500L;
    }

    public final void applyDialogEvent(String event, MicSeatInfo rouletteInfo) {
        // Events are ignored while the dialog is closed; the click handler and checkAutoOpenOnJoin
        // follow their openDialog call with a status load instead.
        if (!this.isDialogShowing() || rouletteInfo == null) {
            return;
        }

        boolean isUserJoined = rouletteInfo.containsUser(getChatRoomView().getRoomUser());
        switch (event) {
            case "roulette_user_join":
                wheelDialog.setupJoinBtnUserJoinedStatus(true, isUserJoined);
                break;
            case "roulette_countdown":
                wheelDialog.setupJoinBtnUserJoinedStatus(false, isUserJoined);
                wheelDialog.setupJoinCountdown(rouletteInfo.getSeatIndex(), isUserJoined);
                break;
            case "roulette_one_round":
                if (rouletteInfo.getSeatIndex() == 0) {
                    // The spin case returns before updateUsers, leaving the member list as it was
                    // while the wheel rotates; unknown events also leave it untouched.
                    wheelDialog.startRotate(rouletteInfo.getHost(), getCountdownDelay(rouletteInfo));
                    return;
                }
                wheelDialog.setupAgainCountdown(rouletteInfo.getSeatIndex());
                break;
            default:
                return;
        }

        wheelDialog.updateUsers(rouletteInfo.getMembers());
    }

    public final void hideMemberCount() {
        if (memberCountText == null) {
            return;
        }

        memberCountText.setVisibility(View.GONE);
        // Both cancel and clear are needed so pulseMemberCount sees no animation and can start a
        // new pulse next time.
        Animation anim = memberCountText.getAnimation();
        if (anim != null) {
            anim.cancel();
            memberCountText.clearAnimation();
        }
    }

    public final void updateMemberCount(int count) {
        int maxSeats = getChatRoomView().getChatRoomObj().minLevel;
        memberCountText.setText(String.format(Locale.US, "%s/%s", count, maxSeats));
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Drops pending pulse, syncDialog and applyDialogStatus callbacks so they do not touch
        // views after unbind.
        mainHandler.removeCallbacksAndMessages(null);
        hideMemberCount();
        EventBus.getDefault().unregister(this);
        actionPresenter.destroy();
        statusPresenter.destroy();
    }

    @Override
    public void onComplete(RequestError error, MicSeatInfo data) {
        // A null payload is ignored, whatever the error.
        if (data == null) {
            return;
        }

        this.rouletteInfo = data;
        // Stored before autoOpenIfNeeded, which needs a non-empty member list to open.
        autoOpenIfNeeded();
        updateMemberCount(data.getMembers().size());

        if (isDialogShowing()) {
            // Posted 300 ms later and applied to whatever dialog is then stored in wheelDialog.
            mainHandler.postDelayed(() -> applyDialogStatus(data), 300);
        }

        // Only a status load requested by onEventMainThread for code 100 reaches the close dialog;
        // the flag is cleared before the activity check, so a missing activity drops the request.
        if (pendingDialogOpen == false) {
            return;
        }

        pendingDialogOpen = false;
        ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
        if (activity == null) {
            return;
        }

        // The callback asks the action presenter to stop the wheel; the result comes back through
        // the boolean onComplete.
        LuckyCloseDialog.show(activity, data.isMuted(), (v) -> {
            actionPresenter.stopWheel(getChatRoomView().getRoomId());
        });
    }

    public final void applyDialogStatus(MicSeatInfo data) {
        wheelDialog.removeMaskView();
        wheelDialog.updateUsers(data.getMembers());

        // A muted snapshot shows the started state; otherwise the joined flag is true only when
        // exactly one member is listed, and isLocked is passed as the second state.
        if (data.isMuted()) {
            wheelDialog.setupJoinBtnGameStartedStatus();
        } else {
            boolean isUserJoined = CollectionUtils.isNotEmpty(data.getMembers()) && data.getMembers().size() == 1;
            wheelDialog.setupJoinBtnUserJoinedStatus(isUserJoined, data.isLocked());
        }
    }

    public final void autoOpenIfNeeded() {
        if (!this.isLuckyWheelEnabled() || this.isDialogShowing() || this.autoOpenShown) {
            return;
        }

        // The flag is set before the config and member checks, so a failed check still uses up
        // this period's single attempt until refreshState clears it.
        this.autoOpenShown = true;
        if (DynamicChatConfig.getInstance().isImmediatelyShowWheel()) {
            if (this.rouletteInfo != null && CollectionUtils.isNotEmpty(this.rouletteInfo.getMembers())) {
                this.openDialog();
            }
        }
    }

    @Override
    public void onComplete(RequestError error, boolean data) {
        // Action results only surface an error toast; the boolean payload is not read.
        LuckyWheelToast.showError(getChatRoomView().getShowDialogActivity(), error);
    }

    public void onEventMainThread(LuckyWheelCode event) {
        if (event.code != 100) {
            return;
        }

        // With isCameraOn the status is loaded and the close dialog waits for its result;
        // otherwise the setting dialog opens directly.
        if (getChatRoomView().getChatRoomObj().isCameraOn) {
            pendingDialogOpen = true;
            statusPresenter.loadStatus(getChatRoomView().getRoomId());
        } else {
            ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
            if (activity == null) {
                return;
            }
            LuckyWheelSettingDialog.show(activity, getChatRoomView().getRoomId());
        }
    }

    /**
     * Passed to the dialog builder as its rotation listener; it holds the helper only weakly, so
     * an animation ending after teardown does nothing.
     */
    public static class WaitingRestartListener extends AnimatorListenerAdapter {
        public final WeakReference<LuckyWheelHelper> helperRef;

        public WaitingRestartListener(LuckyWheelHelper helper) {
            this.helperRef = new WeakReference<>(helper);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (helperRef.get() == null) {
                return;
            }

            helperRef.get().mainHandler.postDelayed(() -> {
                if (helperRef.get() != null) {
                    helperRef.get().syncDialog();
                }
            }, 500);
            helperRef.get().loadSvga(WAITING_SVGA);
        }
    }

    /**
     * Receives the asset from SvgaLoader and, if the helper still exists and the entity is
     * non-null, sets it on the icon and starts it.
     */
    public static class SvgaLoadCallback extends SvgaCallback {
        public final WeakReference<LuckyWheelHelper> helperRef;

        public SvgaLoadCallback(LuckyWheelHelper helper, String svgaName) {
            this.helperRef = new WeakReference<>(helper);
        }

        @Override
        public void onLoaded(SVGAVideoEntity videoEntity) {
            super.onLoaded(videoEntity);
            if (helperRef.get() == null) {
                return;
            }

            if (videoEntity != null) {
                helperRef.get().wheelView.setVideoItem(videoEntity);
                helperRef.get().wheelView.startAnimation();
            }
        }
    }

    public final void syncDialog() {
        if (this.rouletteInfo == null || this.wheelDialog == null) {
            return;
        }

        // A valid guest takes precedence: the winner dialog appears, the counter drops to 0 and
        // the dialog resets to its default join state with no users; otherwise a valid host is
        // removed from the dialog and the remaining members are redrawn.
        if (this.rouletteInfo.getGuest() != null && this.rouletteInfo.getGuest().isValid()) {
            ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
            if (activity != null) {
                // Kept in joinTipDialog so the next updateData dismisses it.
                this.joinTipDialog = LuckyWinnerDialog.show(activity, this.rouletteInfo.getGuest(), this.rouletteInfo.getIndex());
                this.updateMemberCount(0);
            }

            this.wheelDialog.setupJoinBtnDefaultStatus();
            this.wheelDialog.updateUsers(Collections.emptyList());
        } else if (this.rouletteInfo.getHost() != null && this.rouletteInfo.getHost().isValid()) {
            this.wheelDialog.outUser(this.rouletteInfo.getHost());
            this.wheelDialog.updateUsers(this.rouletteInfo.getMembers());
        }
    }
}
