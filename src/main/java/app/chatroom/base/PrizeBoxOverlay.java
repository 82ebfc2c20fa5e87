/*
 * Shows the room's prize box with its progress toward a threshold, opens the box dialog on tap and
 * plays a lottery animation once a box is completed. updatePrizeBox takes each box update and
 * fills the image and progress bar; the box group is visible only in seat mode, and switchMode
 * reapplies that rule. The lottery animator is built once and hands its boxes to a lottery dialog;
 * unbindView releases it.
 */
package app.chatroom.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomActivity;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.prize_box.LotteryBoxDialog;
import com.brivotec.chat.chatroom.prize_box.PrizeBoxDialog;

import app.chatroom.model.TreasureBox;
import app.chatroom.prizebox.PrizeBoxAnimator;

public class PrizeBoxOverlay extends RoomSection {

    public ImageView prizeBoxView;
    public ProgressBar prizeProgress;
    public Group prizeGroup;

    public TreasureBox prizeData;
    public PrizeBoxAnimator lotteryLoader;

    /**
     * Level of the last active box, passed to the prize dialog on tap; 0 until one arrives.
     */
    public int prizeBoxId;
    public LotteryBoxDialog lotteryDialog;

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);
        prizeGroup = chatRoomView.findViewById(R.id.group_prize);
        prizeBoxView = chatRoomView.findViewById(R.id.iv_prize_box);
        prizeProgress = chatRoomView.findViewById(R.id.pb_prize_progress);

        prizeBoxView.setOnClickListener(v -> {
            ChatRoomActivity activity = getChatRoomView().getShowDialogActivity();
            if (activity != null && !activity.isFinishing()) {
                PrizeBoxDialog.newInstance(getChatRoomView().getRoomId(), prizeBoxId)
                        .show(activity.getSupportFragmentManager(), "PRIZE_BOX");
            }
        });
    }

    public void updatePrizeBox(TreasureBox prizeBox) {
        // Inactive boxes are dropped and leave the previous data, progress and visibility
        // unchanged.
        if (!prizeBox.isActive()) {
            return;
        }

        this.prizeData = prizeBox;
        prizeBoxId = prizeBox.level;
        // Progress runs from score to threshold, e.g. score 30 with threshold 100 fills 30 percent
        // of the bar.
        prizeProgress.setMax(prizeBox.threshold);
        prizeProgress.setProgress(prizeBox.score);
        Glide.with(prizeBoxView).load(prizeBox.treasureImage)
                .placeholder(R.drawable.icon_box_default)
                .into(prizeBoxView);

        // Outside seat mode the data is stored but the group is not shown here and no lottery
        // plays; switchMode can show the group later.
        if (isSeatModeOn()){
            if (prizeBox.isCompleted()) {
                showLotteryBox(prizeBox);
            }
            prizeGroup.setVisibility(View.VISIBLE);
        }
    }

    public final void showLotteryBox(TreasureBox prizeBox) {
        if (lotteryLoader == null) {
            lotteryLoader = new PrizeBoxAnimator(getChatRoomView());
            lotteryLoader.setListener(lotteryBox -> {
                // A further box does not open another dialog while one is still showing.
                if (lotteryDialog != null && lotteryDialog.isShowing()) {
                    return;
                }

                lotteryDialog = LotteryBoxDialog.create(getChatRoomView().getShowDialogActivity(), lotteryBox);
            });
        }
        lotteryLoader.play(prizeBox);
    }

    @Override
    public void switchMode() {
        if (prizeGroup == null) {
            return;
        }

        // Shown only in seat mode and after at least one active box has been received.
        prizeGroup.setVisibility(isSeatModeOn() && prizeData != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        if (lotteryLoader != null) {
            lotteryLoader.release();
        }
    }
}
