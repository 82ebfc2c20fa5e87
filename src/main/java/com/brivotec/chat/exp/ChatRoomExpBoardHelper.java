/*
 * Drives a chat room's experience bar: level icon, progress bar, current and target numbers, and a
 * contributed-coins counter that opens the rank dialog. setup binds the views, reuses the room's
 * cached ChatRoomExp or asks ExpPresenter for one, and subscribes expListener to ExpDispatcher so
 * live changes, updates and level-ups reach the views. Each successful load stores the exp,
 * redraws it, may show the owner permission dialog and writes the level back to the room object.
 * bindView attaches the presenter, and unbindView detaches it and removes the listener, so setup
 * belongs between the two.
 */
package com.brivotec.chat.exp;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomExp;
import com.brivotec.ui.widgets.TextDrawableView;

import app.chat.support.ClickThrottle;
import app.chat.config2.ChatConfig;
import app.chatroom.exp.ExpDispatcher;
import app.chatroom.exp.ExpLevelUpgradeDialog;
import app.chatroom.exp.ExpListener;
import app.chatroom.exp.ExpPresenter;
import app.chatroom.exp.ExpUpgradePermissionDialog;
import app.display.format.NumberFormatter;
import app.chatroom.base.RoomSection;
import app.error2.RequestError;
import app.core.ui.context.AppContextHolder;

import java.util.Locale;

public class ChatRoomExpBoardHelper extends RoomSection implements ChatRoomExpMvpView {

    /**
     * Last loaded exp; setExpProgress also writes the current value into it, and while it is null
     * clicks do nothing and the bar stays at 0.
     */
    public ChatRoomExp exp;
    public ImageView topLevelIcon;
    public ProgressBar progressBar;
    public TextView currentExpText;
    public TextView nextExpText;
    public TextDrawableView winnerView;
    /**
     * False by default; only after showUpgradeAnim(true) does a level-up show the upgrade dialog.
     */
    public boolean upgradeAnimEnabled;
    public ExpPresenter expPresenter = new ExpPresenter();
    public ExpListener expListener = new ExpListener() {
        @Override
        public void onExpChanged(long exp) {
            winnerView.setText(NumberFormatter.formatNumber(exp));
        }

        @Override
        public void onExpLevelUpgrade(int level) {
            // A level-up shows the dialog, switches the icon at once and then reloads the exp,
            // whose success callback redraws the bar and target text.
            showUpgradeDialog(level);
            updateLevelIcon(level);
            requestExp();
        }

        @Override
        public void onExpUpdate(int exp) {
            setExpProgress(exp);
        }
    };

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);
        this.expPresenter.attach(chatRoomView.getContext(), this);
    }

    /**
     * Runs only for the owner, with an activity to show on, a non-empty badge URL and the config
     * flag set; clearing the flag afterwards keeps the dialog from reappearing on later loads
     * until something sets the flag again.
     */
    public final void showOwnerTips(ChatRoomExp exp) {
        ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
        if (activity != null
                && getChatRoomView().isRoomOwner()
                && !TextUtils.isEmpty(exp.getBadgeUrl())
                && ChatConfig.getInstance().isExpUpgradeEnabled()) {

            new ExpUpgradePermissionDialog(activity).showWithMessage(exp.getBadgeUrl());
            ChatConfig.getInstance().setExpUpgradeEnabled(false);
        }
    }

    public final void requestExp() {
        this.expPresenter.loadRoomExp(getChatRoomView().getRoomId());
    }

    /**
     * With a badge URL only the owner gets the permission dialog and other users get nothing;
     * without one the detail screen opens for this room.
     */
    public final void onExpClicked() {
        ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
        if (activity == null) {
            return;
        }
        if (this.exp == null) {
            return;
        }

        if (!TextUtils.isEmpty(exp.getBadgeUrl())) {
            if (getChatRoomView().isRoomOwner()) {
                new ExpUpgradePermissionDialog(activity).showWithMessage(exp.getBadgeUrl());
            }
        } else {
            ChatRoomExpDetailActivity.start(activity, getChatRoomView().getRoomId());
        }
    }

    @Override
    public void onGetExpSuccess(ChatRoomExp exp) {
        this.exp = exp;
        bindExp(exp);
        showOwnerTips(exp);
        getChatRoomView().updateRoomExp(exp);
        if (getChatRoomView().getChatRoomObj() != null) {
            getChatRoomView().getChatRoomObj().level = exp.getLevel();
        }
    }

    @Override
    public void onGetExpFailed(RequestError error) {

    }

    /**
     * getMaxExp is used as the current value and getRewardLevel as the target, shown as e.g.
     * "/400".
     */
    public final void bindExp(ChatRoomExp exp) {
        this.updateLevelIcon(exp.getLevel());
        this.setExpProgress(exp.getMaxExp());
        nextExpText.setText(String.format(Locale.US, "/%d", exp.getRewardLevel()));
    }

    public final void showUpgradeDialog(int level) {
        if (!this.upgradeAnimEnabled) {
            return;
        }
        ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
        if (activity != null) {
            new ExpLevelUpgradeDialog(activity).showForLevel(level);
        }
    }

    /**
     * The text always updates; with no exp or a zero target the bar stays at 0, which also avoids
     * dividing by zero. Otherwise the value is stored on exp and turned into a truncated
     * percentage: 150 of 400 gives 0.375 and progress 37, 399 of 400 gives 99.75 and progress 99,
     * and an exact match gives 100.
     */
    public final void setExpProgress(int currentExp) {
        this.currentExpText.setText(String.valueOf(currentExp));
        if (this.exp == null || this.exp.getRewardLevel() == 0) {
            this.progressBar.setProgress(0);
            return;
        }

        this.exp.setMaxExp(currentExp);
        if (currentExp == this.exp.getRewardLevel()) {
            this.progressBar.setProgress(100);
        } else {
            double percent = ((double) currentExp) / this.exp.getRewardLevel();
            this.progressBar.setProgress((int) (percent * 100));
        }
    }

    public ChatRoomExpBoardHelper setup(View rootView) {
        View container = rootView.findViewById(R.id.exp_container);
        container.setOnClickListener((v) -> onExpClicked());

        this.topLevelIcon = rootView.findViewById(R.id.iv_top_exp_level);
        this.progressBar = rootView.findViewById(R.id.pb_top_exp_progress);
        this.currentExpText = rootView.findViewById(R.id.tv_top_current_exp);
        this.nextExpText = rootView.findViewById(R.id.tv_top_next_exp);

        winnerView = rootView.findViewById(R.id.tv_room_winner);
        winnerView.setOnClickListener(v -> {
            // contributors
            ChatRoomView chatRoomView = getChatRoomView();
            if (chatRoomView == null) {
                return;
            }

            // Rapid repeat taps are ignored, so the rank dialog opens only once.
            if (ClickThrottle.isRapidClick(chatRoomView)) {
                return;
            }
            chatRoomView.showRankDialog();
        });
        // getChatRoomView() is dereferenced here without a check, so the section must already be
        // bound to a chat room view.
        winnerView.setText(NumberFormatter.formatNumber(getChatRoomView().roomContributedCoins));

        // A cached exp is drawn at once through onGetExpSuccess, which also reruns the owner tips
        // and the level write-back; a request is made only when nothing is cached.
        this.exp = getChatRoomView().getRoomExp();
        if (this.exp == null) {
            this.requestExp();
        } else {
            onGetExpSuccess(this.exp);
        }

        ExpDispatcher.getInstance().addListener(this.expListener);
        long currentExp = ExpDispatcher.getInstance().getExp();
        // A negative value means the dispatcher has no exp yet, so the counter keeps the
        // contributed-coins text set above.
        if (currentExp >= 0) {
            this.expListener.onExpChanged(currentExp);
        }
        return this;
    }

    public void showUpgradeAnim(boolean showAnim) {
        this.upgradeAnimEnabled = showAnim;
    }

    public final void updateLevelIcon(int level) {
        ChatRoom chatRoom = getChatRoomView().getChatRoomObj();
        if (chatRoom != null) {
            chatRoom.level = level;
        }
        // Loaded with the application context, so the request is not tied to the activity's
        // lifecycle.
        Glide.with(AppContextHolder.getContext()).load(ChatRoomExp.formatIconUrl(level)).into(this.topLevelIcon);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        this.expPresenter.detach();
        // Removing the listener pairs with addListener in setup, so dispatcher events stop
        // reaching this section after unbind.
        ExpDispatcher.getInstance().removeListener(expListener);
    }

}
