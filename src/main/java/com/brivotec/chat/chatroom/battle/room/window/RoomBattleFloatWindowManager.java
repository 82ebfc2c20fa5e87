/*
 * Shows a small floating window over the chat room while a room battle runs, with both rooms'
 * images, the countdown and a score bar. bindView inflates the window layout, then attaches a
 * RoomBattleProcessPresenter and registers with EventBus. turnOnWindow and updateData feed in a
 * RoomBattle, store it in battle and refresh the views; turnOnWindow also attaches the window at
 * its screen-edge start point if it is not already showing. Closing goes through
 * processPresenter.closePk, started either from the confirm dialog or from a stop_room_battle
 * event, and the success callback detaches the window. unbindView detaches the presenter, removes
 * the window and unregisters from EventBus.
 */
package com.brivotec.chat.chatroom.battle.room.window;

import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.task.ChatTaskCountDownPresenter;
import com.brivotec.domain.RoomBattle;

import de.greenrobot.event.EventBus;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import app.ui.binding.BattleRoomBinding;
import app.chatroom.battle.BattleEvent;
import app.core.chat.chatroom.battle.room.floatwindow.FloatWindowHelper;
import app.chat.room.util.RoomExitDialogs;
import app.chatroom.base.RoomSection;
import chat.useraction.ConfirmDialog;
import app.chat.analytics.EventTracker;
import app.error2.RequestError;
import app.core.ui.DisplayUtils;
import e.u.ui.RtlUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;

public final class RoomBattleFloatWindowManager extends RoomSection implements RoomBattleProcessPresenter.ProcessMvpView {
    public static final WindowHelper Companion = new WindowHelper(null);
    /**
     * Width and height in pixels, converted from 144 x 102 dp; every position helper below derives
     * from these two values.
     */
    public static final int[] windowSize = {DisplayUtils.dpToPx(144.0f), DisplayUtils.dpToPx(102.0f)};
    public BattleRoomBinding binding;
    public View floatWindowView;
    public FloatWindowHelper floatWindow;
    public final RoomBattleProcessPresenter processPresenter = new RoomBattleProcessPresenter();
    /**
     * Holds a default-built battle until updateData replaces it, so any handler that runs earlier
     * uses that battle's ids and rooms.
     */
    public RoomBattle battle = new RoomBattle(null, 0, null, 0, 0, 0, null, null, null, null, null, 2047, null);

    public static final class WindowHelper {
        public WindowHelper() {
        }

        public WindowHelper(DefaultConstructorMarker marker) {
            this();
        }

        // Window sits at the left screen edge, or at the right one in RTL layouts.
        public final int getStartX() {
            return RtlUtils.isRtl(AppContextHolder.getAppContext()) ? DisplayUtils.getScreenWidth() - RoomBattleFloatWindowManager.windowSize[0] : 0;
        }

        public final int getStartY() {
            // Starting Y is three window heights above the screen bottom; for example, with a 2000
            // px screen and a 306 px window it is 2000 - 918 = 1082.
            return DisplayUtils.getScreenHeight() - (RoomBattleFloatWindowManager.windowSize[1] * 3);
        }

        public final float getCenterX() {
            // In LTR this is half the window width, so a 432 px window gives 216. In RTL it is
            // startX plus half the width, which is screenWidth - 0.5 x width.
            return RtlUtils.isRtl(AppContextHolder.getAppContext()) ? (float) (((double) getStartX()) + (((double) RoomBattleFloatWindowManager.windowSize[0]) * 0.5d)) : (float) (((double) RoomBattleFloatWindowManager.windowSize[0]) * 0.5d);
        }

        /**
         * Adds half the window height to the start Y, so 1082 + 153 = 1235 in the example above.
         */
        public final float getCenterY() {
            return ((float) getStartY()) + (((float) RoomBattleFloatWindowManager.windowSize[1]) * 0.5f);
        }

        // Share of the current room's points in percent; values near the edges are clamped to 5 and 95.
        public final int calculateProgress(RoomBattle data) {
            // With both scores at zero the method returns 50, which avoids dividing by zero and
            // shows an even split.
            int max = data.getCurRoom().getBattleInfo().getScore() + data.getBattleRoom().getBattleInfo().getScore();
            if (max == 0) {
                return 50;
            }
            // For a score of 30 against 70, value is 30 / 100 x 100 = 30. For 3 against 97 it is
            // 3, which the range check below raises to 5. Both IntRange bounds are inclusive, so
            // 96 becomes 95.
            int value = (int) (((double) data.getCurRoom().getBattleInfo().getScore()) / ((double) max) * ((double) 100));
            if (new IntRange(0, 5).contains(value)) {
                return 5;
            }
            if (new IntRange(95, 100).contains(value)) {
                return 95;
            }
            return value;
        }

        public final void applyProgress(ProgressBar view, RoomBattle data) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(data, "data");
            int sdkInt = Build.VERSION.SDK_INT;
            int value = calculateProgress(data);
            // The animated setProgress overload exists only from API 24, so older devices set the
            // value without animation.
            if (sdkInt >= Build.VERSION_CODES.N) {
                view.setProgress(value, true);
            } else {
                view.setProgress(value);
            }
        }
    }

    @Override
    public void bindView(ChatRoomView view) {
        // The view has to be inflated and bound before the presenter is attached and before
        // EventBus can deliver events, because both paths end up reading binding.
        super.bindView(view);
        initView();
        this.processPresenter.attach(getChatRoomView().getShowDialogActivity(), this);
        EventBus.getDefault().register(this);
    }

    public final void initView() {
        // Inflated without a parent, so the view does not show yet; turnOnWindow later wraps it in
        // a FloatWindowHelper to display it.
        View inflate = View.inflate(AppContextHolder.getAppContext(), R.layout.view_room_battle_window, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "View.inflate(AppContextH\u2026room_battle_window, null)");
        this.floatWindowView = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFloatWindowView");
            throw null;
        }
        BattleRoomBinding windowBinding = BattleRoomBinding.bind(inflate);
        Intrinsics.checkNotNullExpressionValue(windowBinding, "ViewRoomBattleWindowBinding.bind(mFloatWindowView)");
        this.binding = windowBinding;
        if (windowBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        // Tapping the opposing room's image goes through requestCloseBattle, which posts the
        // intoBattleRoom event.
        windowBinding.battleRoomIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                RoomBattleFloatWindowManager.this.requestCloseBattle();
            }
        });
        BattleRoomBinding closeBinding = this.binding;
        if (closeBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        closeBinding.closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                RoomBattleFloatWindowManager.this.showCloseConfirm();
            }
        });
        // The 8 dp radius is given to opposite corners of the two images, and RTL swaps which
        // image gets which.
        float radius = (float) DisplayUtils.dpToPx(8.0f);
        BattleRoomBinding battleRoomBinding = this.binding;
        if (battleRoomBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        ImageView imageView = battleRoomBinding.curRoomIv;
        Intrinsics.checkNotNullExpressionValue(imageView, "mBinding.curRoomIv");
        if (!RtlUtils.isRtl(imageView.getContext())) {
            BattleRoomBinding battleRoomBinding2 = this.binding;
            if (battleRoomBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            battleRoomBinding2.curRoomIv.setCornerRadius(radius, 0.0f, 0.0f, 0.0f);
            BattleRoomBinding battleRoomBinding3 = this.binding;
            if (battleRoomBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            battleRoomBinding3.battleRoomIv.setCornerRadius(0.0f, radius, 0.0f, 0.0f);
        } else {
            BattleRoomBinding battleRoomBinding4 = this.binding;
            if (battleRoomBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            battleRoomBinding4.curRoomIv.setCornerRadius(0.0f, radius, 0.0f, 0.0f);
            BattleRoomBinding battleRoomBinding5 = this.binding;
            if (battleRoomBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            battleRoomBinding5.battleRoomIv.setCornerRadius(radius, 0.0f, 0.0f, 0.0f);
        }
    }

    public final void requestCloseBattle() {
        // Without an activity to host a dialog, the tap does nothing.
        if (getChatRoomView().getShowDialogActivity() == null) {
            return;
        }
        // Users who are not the owner, not the host and not on a seat go straight to the battle
        // room, with no dialog.
        if (!getChatRoomView().isRoomOwner() && !getChatRoomView().isRoomHost() && !getChatRoomView().isMeOnSeat()) {
            EventBus.getDefault().post(BattleEvent.Companion.intoBattleRoom(this.battle.getBattleRoom()));
            return;
        }
        // Owners, hosts and seated users confirm leaving the current room first.
        RoomExitDialogs.showExitDialog(getChatRoomView().getShowDialogActivity(), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(BattleEvent.Companion.intoBattleRoom(RoomBattleFloatWindowManager.this.battle.getBattleRoom()));
            }
        });
    }

    @Override
    public void onClosePkSuccess() {
        // Runs after the presenter confirms the close succeeded, and removes the window.
        turnOffWindow();
    }

    @Override
    public void onCloseFailed(RequestError error) {
        // On failure the window stays up and only a toast is shown.
        ToastUtils.showShort(AppContextHolder.getAppContext(), R.string.room_battle_close_failed);
    }

    public final void showCloseConfirm() {
        // The tracking event is recorded before the request, so it is logged even if the close
        // later fails; the outcome comes back through onClosePkSuccess or onCloseFailed.
        ConfirmDialog.ConfirmListener listener = new ConfirmDialog.ConfirmListener() {
            @Override
            public final void onConfirm() {
                EventTracker.roomPkUserEnd();
                RoomBattleFloatWindowManager.this.processPresenter.closePk(RoomBattleFloatWindowManager.this.battle.getId());
            }
        };
        ChatRoomActivity showDialogActivity = getChatRoomView().getShowDialogActivity();
        if (showDialogActivity != null) {
            new ConfirmDialog(showDialogActivity, listener, R.string.close_room_battle_tips).show();
        }
    }

    public final void updateProgress(RoomBattle data) {
        // The progress view receives the raw scores; the percentage clamping in calculateProgress
        // is not applied here.
        int curPoints = data.getCurRoom().getBattleInfo().getScore();
        int roomPoints = data.getBattleRoom().getBattleInfo().getScore();
        BattleRoomBinding progressBinding = this.binding;
        if (progressBinding != null) {
            progressBinding.scoreProgressView.updateScores(curPoints, roomPoints);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
    }

    public final void bindBattleInfo(RoomBattle data) {
        BattleRoomBinding battleRoomBinding = this.binding;
        if (battleRoomBinding != null) {
            TextView textView = battleRoomBinding.countdownTv;
            Intrinsics.checkNotNullExpressionValue(textView, "mBinding.countdownTv");
            // The countdown value comes from the battle data and is formatted by
            // ChatTaskCountDownPresenter.formatCountdown; the text is set only when new data
            // arrives.
            textView.setText(ChatTaskCountDownPresenter.formatCountdown(Long.valueOf(data.getCountdown())));
            ((RequestBuilder) ((RequestBuilder) Glide.with(AppContextHolder.getAppContext()).load(data.getCurRoom().name).error(R.drawable.room_default)).placeholder(R.drawable.room_default)).into(battleRoomBinding.curRoomIv);
            ((RequestBuilder) ((RequestBuilder) Glide.with(AppContextHolder.getAppContext()).load(data.getBattleRoom().name).error(R.drawable.room_default)).placeholder(R.drawable.room_default)).into(battleRoomBinding.battleRoomIv);
            int i = 0;
            // The close button is visible (0) only for the host or the owner, and is otherwise
            // GONE (8). This check uses isImHost, whereas requestCloseBattle uses isRoomHost.
            boolean closable = getChatRoomView().isImHost() || getChatRoomView().isRoomOwner();
            ImageView closeView = battleRoomBinding.closeIv;
            Intrinsics.checkNotNullExpressionValue(closeView, "mBinding.closeIv");
            if (!closable) {
                i = 8;
            }
            closeView.setVisibility(i);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        throw null;
    }

    @Override
    public void unbindView() {
        // Detaching the presenter comes before removing the window. Unregistering from EventBus
        // stops stop_room_battle events from reaching this section once it is unbound.
        super.unbindView();
        this.processPresenter.detach();
        turnOffWindow();
        EventBus.getDefault().unregister(this);
    }

    public final void updateData(RoomBattle data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // battle is stored before the views are refreshed, so the close and navigation handlers
        // always use the latest battle id and rooms.
        this.battle = data;
        bindBattleInfo(data);
        updateProgress(data);
    }

    /**
     * EventBus delivers this on the main thread. A stop event sends a close request only when the
     * window is currently showing; the window is then removed in onClosePkSuccess.
     */
    public final void onEventMainThread(BattleEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (Intrinsics.areEqual(event.getType(), "stop_room_battle")) {
            FloatWindowHelper floatWindowHelper = this.floatWindow;
            if (floatWindowHelper != null && floatWindowHelper.isAttached()) {
                this.processPresenter.closePk(this.battle.getId());
            }
        }
    }

    public final void turnOffWindow() {
        FloatWindowHelper floatWindowHelper = this.floatWindow;
        // The helper object is kept after detach and reports isAttached as false, so turnOnWindow
        // creates a new one the next time.
        if (floatWindowHelper != null && floatWindowHelper != null) {
            floatWindowHelper.detach();
        }
        // The binding check lets this run before initView has bound the layout, and only then
        // stops the score animation.
        if (this.binding != null) {
            BattleRoomBinding battleRoomBinding = this.binding;
            if (battleRoomBinding != null) {
                battleRoomBinding.scoreProgressView.stop();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
        }
    }

    /**
     * This can be called again during a battle: each call refreshes the data, but the animation
     * and window are set up only if they are not already active.
     */
    public final void turnOnWindow(RoomBattle data) {
        Intrinsics.checkNotNullParameter(data, "data");
        updateData(data);
        BattleRoomBinding windowBinding = this.binding;
        if (windowBinding != null) {
            // The isProcessing check keeps an animation that is already running from being started
            // again on each update.
            if (!windowBinding.scoreProgressView.isProcessing()) {
                BattleRoomBinding battleRoomBinding = this.binding;
                if (battleRoomBinding != null) {
                    battleRoomBinding.scoreProgressView.start();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
            }
            FloatWindowHelper floatWindowHelper = this.floatWindow;
            // A new helper is created around the same inflated view each time the window is not
            // showing.
            if (floatWindowHelper == null || !floatWindowHelper.isAttached()) {
                View view = this.floatWindowView;
                if (view != null) {
                    FloatWindowHelper fh = new FloatWindowHelper(view);
                    this.floatWindow = fh;
                    if (fh != null) {
                        fh.setWidth(windowSize[0]);
                        if (fh != null) {
                            fh.setHeight(windowSize[1]);
                            if (fh != null) {
                                fh.setBounds(0, 0, 0, windowSize[1]);
                                if (fh != null) {
                                    // The window is attached to the chat room view at the
                                    // screen-edge position computed by WindowHelper.
                                    fh.attachTo(getChatRoomView(), Companion.getStartX(), Companion.getStartY());
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mFloatWindowView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
    }
}
