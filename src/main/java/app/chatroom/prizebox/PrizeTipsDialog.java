/*
 * A rules dialog for the prize box. It reuses the lucky wheel tips layout, fills in the rules
 * title and the prize box text, and closes from its close icon.
 */
package app.chatroom.prizebox;

import android.content.Context;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.util2.DialogUtils;
import app.ui.dialog2.BaseDialog3;

public class PrizeTipsDialog extends BaseDialog3 {

    public PrizeTipsDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);
    }

    @Override
    public int getDialogLayoutId() {
        return R.layout.dialog_lucky_wheel_tips;
    }

    @Override
    public void initDialogViews() {
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        TextView titleView = findViewById(R.id.tv_title);
        TextView contentView = findViewById(R.id.tv_content);
        titleView.setText(R.string.chatroom_rules);
        contentView.setText(R.string.prize_box_tips);
    }

    /**
     * Convenience entry that builds the dialog and shows it through DialogUtils.
     */
    public static void show(Context context) {
        DialogUtils.showDialog(new PrizeTipsDialog(context));
    }
}
