/*
 * Help dialog for the lucky wheel that fills its text with the winner bonus percentage from
 * LuckWheelConfig. It has no callbacks, and its close icon dismisses it.
 */
package app.chatroom.luckywheel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.chatroom.config.LuckWheelConfig;
import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;

import java.util.Locale;

public class LuckyTipsDialog extends BaseDialog3 {

    public LuckyTipsDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);
    }

    public static void show(Context context) {
        DialogUtils.showDialog(new LuckyTipsDialog(context));
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.dialog_lucky_wheel_tips;
    }

    @Override
    public void initView() {
        View closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(v -> dismiss());

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvTips = findViewById(R.id.tv_content);
        tvTitle.setText(R.string.lucky_wheel_tips_title);
        String percentage = LuckWheelConfig.getInstance().getWinnerBonusPercentage() + "%";
        // The config value gets a "%" appended, so 15 becomes "15%". That string is the only
        // argument to the setting-tips format string.
        tvTips.setText(String.format(Locale.US, getContext().getString(R.string.lucky_wheel_setting_tips), percentage));
    }
}
