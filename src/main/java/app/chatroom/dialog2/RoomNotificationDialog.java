/*
 * Shows a room notification text in a centered dialog 30 dp narrower than the screen, with a close
 * button. The static show helper builds the dialog and displays it through DialogUtils.
 */
package app.chatroom.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.core.ui.DisplayUtils;
import app.util2.DialogUtils;

public class RoomNotificationDialog extends Dialog {

    public TextView notificationView;

    public String text = "";

    public RoomNotificationDialog(Context context, String text) {
        super(context, R.style.ChatRoomNotificationTheme);
        this.text = text;
    }

    public static void show(Context context, String text) {
        RoomNotificationDialog dialog = new RoomNotificationDialog(context, text);
        DialogUtils.showDialog(dialog);
    }

    /**
     * The window is sized when attached: screen width minus 30 dp, so 1080 px at density 3 gives
     * 990 px, and height wraps content. The attributes are set before the super call.
     */
    @Override
    public void onAttachedToWindow() {
        Window mWindow = getWindow();
        mWindow.setLayout(DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(30f), WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        mWindow.setAttributes(params);
        super.onAttachedToWindow();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_notification);
        // Minimum height is a quarter of the screen height, so a 2340 px screen gives 585 px,
        // which keeps the dialog tall even for short texts.
        findViewById(R.id.chat_rule_dialog_root).setMinimumHeight(DisplayUtils.getScreenHeight() / 4);
        this.notificationView = findViewById(R.id.tv_notification_text);
        // The text given to the constructor is applied here, after onCreate has inflated the
        // layout.
        notificationView.setText(this.text);
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
    }

}
