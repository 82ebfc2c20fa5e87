/*
 * Shows a room battle's outcome in a centred dialog. It lists the current room's top contributors,
 * shows a win, lose or draw frame, and gives both rooms' scores and a progress bar. initView reads
 * the battle and the restart flag from the arguments built by Companion.newInstance, binds the
 * layout, then fills players, result and restart button in that order. A main-thread handler
 * closes the dialog after a delay, and onDismiss drops its pending callbacks. Restart opens
 * RoomBattleCreatorDialogFragment for the current room and dismisses this dialog. Tapping a top
 * player's avatar sends that user a game invite.
 */
package com.brivotec.chat.chatroom.battle.room.result;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.battle.room.create.RoomBattleCreatorDialogFragment;
import com.brivotec.chat.chatroom.battle.room.window.RoomBattleFloatWindowManager;
import com.brivotec.chat.chatroom.dialog.BaseRoomBottomDialog;
import com.brivotec.domain.ChatUser;
import com.brivotec.domain.RoomBattle;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.ui.widgets.TextDrawableView;

import app.ui.binding.BattleResultBinding;

import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;

import game.bridge.GameManager;

import java.util.HashMap;

import kotlin.Unit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RoomBattleResultDialogFragment extends BaseRoomBottomDialog {
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned in initView before any bind step runs. bindTopPlayers and the progress step read
     * this field and throw the uninitialized-property error if it is still null.
     */
    public BattleResultBinding binding;
    /**
     * Starts as a default battle, so the field holds a value even when no arguments are supplied.
     */
    public RoomBattle battle = new RoomBattle(null, 0, null, 0, 0, 0, null, null, null, null, null, 2047, null);
    /**
     * Bound to the main looper so the delayed auto-close runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read from the restart_pk_btn_enable argument; it stays false when there are no arguments.
     */
    public boolean restartEnabled;
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_room_battle_result;
    }

    @Override
    public void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            RoomBattle roomBattle = (RoomBattle) arguments.getParcelable("battle");
            // A bundle without a battle falls back to a new default battle, so this.battle is
            // never set to null here.
            if (roomBattle == null) {
                roomBattle = new RoomBattle(null, 0, null, 0, 0, 0, null, null, null, null, null, 2047, null);
            }
            this.battle = roomBattle;
            this.restartEnabled = arguments.getBoolean("restart_pk_btn_enable");
        }
        BattleResultBinding bind = BattleResultBinding.bind(view);
        this.binding = bind;
        // The throw inside the Kotlin helper ends this path, so the following throw null is never
        // reached.
        if (bind == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        // Order matters: bindResult turns restartTv on for a loss, and bindRestartButton, run
        // after it, sets its final visibility from restartEnabled.
        bindTopPlayers(bind);
        bindResult(bind);
        bindRestartButton(bind);
        TextView textView = bind.curRoomExp;
        textView.setText(String.valueOf(this.battle.getCurRoom().getBattleInfo().getScore()));
        TextView textView2 = bind.battleRoomExp;
        textView2.setText(String.valueOf(this.battle.getBattleRoom().getBattleInfo().getScore()));
        Glide.with(AppContextHolder.get()).load(this.battle.getCurRoom().name).into(bind.roomAvatarIv);
        TextView textView3 = bind.roomNameTv;
        textView3.setText(this.battle.getCurRoom().coverUrl);
        TextView textView4 = bind.roomExp;
        // roomExp shows the same current-room score as curRoomExp.
        textView4.setText(String.valueOf(this.battle.getCurRoom().getBattleInfo().getScore()));
        // Close the result dialog automatically after ten seconds
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                RoomBattleResultDialogFragment.this.dismissAllowingStateLoss();
            }
        }, 10000L);
        RoomBattleFloatWindowManager.WindowHelper windowHelper = RoomBattleFloatWindowManager.Companion;
        BattleResultBinding battleResultBinding = this.binding;
        if (battleResultBinding != null) {
            ProgressBar progressBar = battleResultBinding.battleProgress;
            // applyProgress receives the whole battle and fills the bar from it. The binding is
            // read again from the field, so a null field throws here.
            windowHelper.applyProgress(progressBar, this.battle);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        throw null;
    }

    public void clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing every pending message on the handler stops the delayed auto-close from firing
        // after the dialog has already gone.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void configureWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window is 262dp wide and has no background drawable of its own.
            attributes.gravity = Gravity.CENTER;
            attributes.width = DisplayUtils.dpToPx(262.0f);
            // The height comes from the base dialog's getDialogHeight, while the width is fixed.
            attributes.height = getDialogHeight();
            window.setAttributes(attributes);
            window.setBackgroundDrawable(null);
        }
    }

    /**
     * Swaps in the draw frame, badge and background. It leaves the win flags and restartTv as
     * bindResult already set them.
     */
    public final void bindDrawResult(BattleResultBinding battleResultBinding) {
        Glide.with(AppContextHolder.get()).load(Integer.valueOf(R.drawable.icon_roompk_frame_draw)).into(battleResultBinding.frameIv);
        Glide.with(AppContextHolder.get()).load(Integer.valueOf(R.drawable.icon_roompk_draw)).into(battleResultBinding.resultIv);
        Glide.with(AppContextHolder.get()).load(Integer.valueOf(R.drawable.bg_roompk_draw)).into(battleResultBinding.roomInfoBgIv);
    }

    /**
     * A loss is the only outcome that turns restartTv on here, but bindRestartButton may still
     * hide it afterwards.
     */
    public final void bindLoseResult(BattleResultBinding battleResultBinding) {
        TextView textView = battleResultBinding.restartTv;
        textView.setVisibility(View.VISIBLE);
        Glide.with(AppContextHolder.get()).load(Integer.valueOf(R.drawable.icon_roompk_frame_lose)).into(battleResultBinding.frameIv);
        Glide.with(AppContextHolder.get()).load(Integer.valueOf(R.drawable.icon_roompk_lose)).into(battleResultBinding.resultIv);
        Glide.with(AppContextHolder.get()).load(Integer.valueOf(R.drawable.bg_roompk_lose)).into(battleResultBinding.roomInfoBgIv);
    }

    /**
     * Returns null and does nothing when the fragment is detached, otherwise Unit. The creator
     * dialog is shown on the activity's fragment manager with an empty tag before this dialog is
     * dismissed.
     */
    public final Unit restartBattle() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        RoomBattleCreatorDialogFragment.RoomBattleCreatorCompanion roomBattleCreatorCompanion = RoomBattleCreatorDialogFragment.Companion;
        String str = this.battle.getCurRoom().roomId;
        BaseRoomBottomDialog newInstance = roomBattleCreatorCompanion.newInstance(str);
        newInstance.show(activity.getSupportFragmentManager(), "");
        dismissAllowingStateLoss();
        return Unit.INSTANCE;
    }

    /**
     * A win is the only outcome that shows both win flags.
     */
    public final void bindWinResult(BattleResultBinding battleResultBinding) {
        ImageView imageView = battleResultBinding.winFlagLeftIv;
        imageView.setVisibility(View.VISIBLE);
        ImageView imageView2 = battleResultBinding.winFlagRightIv;
        imageView2.setVisibility(View.VISIBLE);
        Glide.with(AppContextHolder.get()).load(Integer.valueOf(R.drawable.icon_roompk_frame_win)).into(battleResultBinding.frameIv);
        Glide.with(AppContextHolder.get()).load(Integer.valueOf(R.drawable.icon_roompk_win)).into(battleResultBinding.resultIv);
        Glide.with(AppContextHolder.get()).load(Integer.valueOf(R.drawable.bg_roompk_win)).into(battleResultBinding.roomInfoBgIv);
    }

    public final void hideView(View view) {
        // INVISIBLE: the slot keeps its space and no longer reacts to taps.
        view.setVisibility(View.INVISIBLE);
        view.setOnClickListener(null);
    }

    /**
     * Hides both win flags and restartTv first, so each outcome branch only turns on what it
     * needs.
     */
    public final void bindResult(BattleResultBinding battleResultBinding) {
        ImageView imageView = battleResultBinding.winFlagLeftIv;
        imageView.setVisibility(View.GONE);
        ImageView imageView2 = battleResultBinding.winFlagRightIv;
        imageView2.setVisibility(View.GONE);
        TextView textView = battleResultBinding.restartTv;
        textView.setVisibility(View.GONE);
        // A winner id that matches neither room counts as a draw
        String winnerId = this.battle.getWinnerId();
        // The current room is checked first. For example, a winnerId equal to the opponent room's
        // id skips this branch and takes the lose branch.
        if (Intrinsics.areEqual(winnerId, this.battle.getCurRoom().roomId)) {
            bindWinResult(battleResultBinding);
        } else if (Intrinsics.areEqual(winnerId, this.battle.getBattleRoom().roomId)) {
            bindLoseResult(battleResultBinding);
        } else {
            bindDrawResult(battleResultBinding);
        }
    }

    public final void bindRestartButton(BattleResultBinding battleResultBinding) {
        // When enabled, the restart text is shown and wired to restartBattle. When disabled, it is
        // set to GONE, which overrides what bindLoseResult set.
        if (this.restartEnabled) {
            TextView textView = battleResultBinding.restartTv;
            textView.setVisibility(View.VISIBLE);
            battleResultBinding.restartTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RoomBattleResultDialogFragment.onRestartClick(RoomBattleResultDialogFragment.this);
                }
            });
            return;
        }
        TextView textView2 = battleResultBinding.restartTv;
        textView2.setVisibility(View.GONE);
    }

    public final void bindTopPlayers(BattleResultBinding battleResultBinding) {
        // With no top users, all three slots are GONE and take no space. Otherwise each slot is
        // first hidden with hideView, which keeps its space, and then up to three slots are filled
        // in rank order. For example, with two users slots 1 and 2 are shown and slot 3 stays
        // invisible.
        if (this.battle.getCurRoomTopUser().isEmpty()) {
            Group group = battleResultBinding.group1;
            group.setVisibility(View.GONE);
            Group group2 = battleResultBinding.group2;
            group2.setVisibility(View.GONE);
            Group group3 = battleResultBinding.group3;
            group3.setVisibility(View.GONE);
            return;
        }
        // The slots are hidden through this.binding, not through the parameter, so the field must
        // already be set; initView assigns it before calling this.
        BattleResultBinding battleResultBinding2 = this.binding;
        if (battleResultBinding2 != null) {
            Group group4 = battleResultBinding2.group1;
            hideView(group4);
            BattleResultBinding battleResultBinding3 = this.binding;
            if (battleResultBinding3 != null) {
                Group group5 = battleResultBinding3.group2;
                hideView(group5);
                BattleResultBinding battleResultBinding4 = this.binding;
                if (battleResultBinding4 != null) {
                    Group group6 = battleResultBinding4.group3;
                    hideView(group6);
                    if (this.battle.getCurRoomTopUser().size() >= 1) {
                        Group group7 = battleResultBinding.group1;
                        ChatUser chatUser = this.battle.getCurRoomTopUser().get(0);
                        CircleImageView circleImageView = battleResultBinding.ivAvatarTop1;
                        TextDrawableView textDrawableView = battleResultBinding.tvCoinNumTop1;
                        TextView textView = battleResultBinding.tvNameTop1;
                        bindPlayer(group7, chatUser, circleImageView, textDrawableView, textView);
                    }
                    if (this.battle.getCurRoomTopUser().size() >= 2) {
                        Group group8 = battleResultBinding.group2;
                        ChatUser chatUser2 = this.battle.getCurRoomTopUser().get(1);
                        CircleImageView circleImageView2 = battleResultBinding.ivAvatarTop2;
                        TextDrawableView textDrawableView2 = battleResultBinding.tvCoinNumTop2;
                        TextView textView2 = battleResultBinding.tvNameTop2;
                        bindPlayer(group8, chatUser2, circleImageView2, textDrawableView2, textView2);
                    }
                    if (this.battle.getCurRoomTopUser().size() >= 3) {
                        Group group9 = battleResultBinding.group3;
                        ChatUser chatUser3 = this.battle.getCurRoomTopUser().get(2);
                        CircleImageView circleImageView3 = battleResultBinding.ivAvatarTop3;
                        TextDrawableView textDrawableView3 = battleResultBinding.tvCoinNumTop3;
                        TextView textView3 = battleResultBinding.tvNameTop3;
                        bindPlayer(group9, chatUser3, circleImageView3, textDrawableView3, textView3);
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        throw null;
    }

    /**
     * Makes the slot visible and binds avatar, gift count and nickname. The click listener
     * captures chatUser, so the invite goes to the user in this slot.
     */
    public final void bindPlayer(View view, final ChatUser chatUser, ImageView imageView, TextView textView, TextView textView2) {
        view.setVisibility(View.VISIBLE);
        Glide.with(AppContextHolder.get()).load(chatUser.avatarUrl).into(imageView);
        textView.setText(String.valueOf(chatUser.getGiftCount()));
        textView2.setText(chatUser.nickname);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RoomBattleResultDialogFragment.onAvatarClick(RoomBattleResultDialogFragment.this, chatUser, view);
            }
        });
    }

    private static void onAvatarClick(RoomBattleResultDialogFragment roomBattleResultDialogFragment, ChatUser chatUser, View view) {
        // The invite is sent with chat_room as its source tag and uses the fragment's current
        // context.
        GameManager.getInstance().sendInvite(roomBattleResultDialogFragment.getContext(), chatUser, "chat_room");
    }

    private static void onRestartClick(RoomBattleResultDialogFragment roomBattleResultDialogFragment) {
        roomBattleResultDialogFragment.restartBattle();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Packs the battle and the restart flag under the same keys that initView reads back.
         * Changing a key on only one side would silently drop that value.
         */
        public final RoomBattleResultDialogFragment newInstance(RoomBattle roomBattle, boolean z) {
            RoomBattleResultDialogFragment roomBattleResultDialogFragment = new RoomBattleResultDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("battle", roomBattle);
            bundle.putBoolean("restart_pk_btn_enable", z);
            roomBattleResultDialogFragment.setArguments(bundle);
            return roomBattleResultDialogFragment;
        }
    }
}
