/*
 * Announces a lucky-wheel winner with their avatar, nickname and bonus, and closes itself five
 * seconds after its views are set up. show returns the new instance so the caller can keep a
 * reference to it or dismiss it.
 */
package app.chatroom.luckywheel.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import app.ui.dialog2.BaseDialog3;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import com.bumptech.glide.Glide;

public class LuckyWinnerDialog extends BaseDialog3 {

    /**
     * Both fields of the winner are read in initView, so this must be non-null by then.
     */
    public final ChatUser user;
    public final int bonus;

    public LuckyWinnerDialog(Context context, ChatUser winnerUser, int bonus) {
        super(context, R.style.no_anim_dialog_style);
        this.user = winnerUser;
        this.bonus = bonus;
    }

    public static LuckyWinnerDialog show(Context context, ChatUser winnerUser, int bonus) {
        LuckyWinnerDialog dialog = new LuckyWinnerDialog(context, winnerUser, bonus);
        DialogUtils.showDialog(dialog);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lucky_wheel_winner;
    }

    @Override
    public void initView() {
        ImageView ivBgImage = (ImageView) findViewById(R.id.iv_winner_bg);
        ImageView ivUserAvatar = (ImageView) findViewById(R.id.iv_user_avatar);
        TextView tvUserName = (TextView) findViewById(R.id.tv_user_name);
        TextView tvBonus = (TextView) findViewById(R.id.tv_bonus);

        // Both image loads are tied to the application context from AppContextHolder, not to the
        // dialog's own context.
        Glide.with(AppContextHolder.getContext()).load(R.drawable.ic_wheel_winner).into(ivBgImage);

        Glide.with(AppContextHolder.getContext()).load(this.user.avatarUrl).into(ivUserAvatar);

        tvUserName.setText(this.user.nickname);
        tvBonus.setText(String.valueOf(this.bonus));

        // The 5000 ms timer is posted on the background image view when initView runs, and it
        // calls dismiss when it fires.
        ivBgImage.postDelayed(this::dismiss, 5000);
    }
}
