/*
 * Shows a message with one OK button that dismisses the dialog; the window is centered and 50 dp
 * narrower than the screen. The two-argument constructor makes the dialog cancelable, and the
 * other takes the flag from its caller.
 */
package app.chatroom.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.core.ui.DisplayUtils;
import app.ui.dialog2.BaseDialog3;

public class CommonTipsDialog extends BaseDialog3 {
    public String message;

    public CommonTipsDialog(Context context, String message) {
        this(context, message, true);
    }

    public CommonTipsDialog(Context context, String message, boolean canceledOnTouchOutside) {
        super(context);
        this.message = message;
        // One flag drives both back-key cancel and outside-touch cancel.
        setCancelable(canceledOnTouchOutside);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chat_layout_dialog_common_tips;
    }

    @Override
    public void initView() {
        TextView textTips = findViewById(R.id.tv_tips);
        textTips.setText(message);
        findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());
    }

    /**
     * The window is sized when attached: width is screen width minus 50 dp, so a 1080 px screen at
     * density 3 gives 1080 - 150 = 930 px, and height wraps content.
     */
    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(50);

        window.setAttributes(lp);
    }
}
