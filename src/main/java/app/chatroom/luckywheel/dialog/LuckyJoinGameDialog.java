/*
 * Asks the user to confirm joining a lucky-wheel game, showing the entry amount and the winner
 * bonus percentage from LuckWheelConfig. The confirm button closes the dialog and passes the
 * current not-remind choice to the listener. A tappable container flips that choice and swaps its
 * check-box icon.
 */
package app.chatroom.luckywheel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.chatroom.config.LuckWheelConfig;
import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;

import java.util.Locale;

public class LuckyJoinGameDialog extends BaseDialog3 {

    public interface OnJoinConfirmListener {
        void onConfirm(View view, boolean notRemind);
    }

    /**
     * Starts true and flips on each tap of the not-remind container. Its value at the moment of
     * confirm is what the listener receives.
     */
    public boolean notRemind = true;
    public final OnJoinConfirmListener listener;
    public final int amount;

    public LuckyJoinGameDialog(Context context, int amount, OnJoinConfirmListener onJoinConfirmListener) {
        super(context, R.style.no_anim_dialog_style);
        this.amount = amount;
        this.listener = onJoinConfirmListener;
    }

    public static void show(Context context, int amount, OnJoinConfirmListener onJoinConfirmListener) {
        DialogUtils.showDialog(new LuckyJoinGameDialog(context, amount, onJoinConfirmListener));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lucky_wheel_join_game;
    }

    @Override
    public void initView() {
        View closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(v -> dismiss());

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvJoinContent = findViewById(R.id.tv_content);
        tvTitle.setText(R.string.lucky_wheel_tips_title);
        String percentage = LuckWheelConfig.getInstance().getWinnerBonusPercentage() + "%";
        // Locale.US keeps the formatting the same on every device locale. With an amount of 20 and
        // a config percentage of 10, the two format arguments are "20" and "10%".
        String content = String.format(Locale.US, getContext().getString(R.string.lucky_wheel_join_tips_content), this.amount + "", percentage);
        tvJoinContent.setText(content);

        View cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(v -> dismiss());
        
        View yesBtnView = findViewById(R.id.yes_btn);
        yesBtnView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // With a null listener, confirm just closes the dialog.
                listener.onConfirm(v, notRemind);
            }
        });

        ImageView notifyIv = findViewById(R.id.lucky_wheel_not_remind_iv);
        View notifyView = findViewById(R.id.lucky_wheel_not_remind_container);
        notifyView.setOnClickListener(v -> {
            // The icon is picked from the value before the flip. On the first tap notRemind is
            // true, so the check icon is set and notRemind becomes false.
            int resId = notRemind ? R.drawable.icon_lucky_wheel_check_box_check : R.drawable.icon_lucky_wheel_check_box_normal;
            notifyIv.setImageResource(resId);
            notRemind = !notRemind;
        });
    }
}
