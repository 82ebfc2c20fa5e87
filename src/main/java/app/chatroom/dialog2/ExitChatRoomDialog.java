/*
 * Full-screen dialog that offers to minimize or close the chat room. Tapping the root view
 * dismisses it without any callback. Each button dismisses first and then calls the matching
 * ExitListener method if a listener is set.
 */
package app.chatroom.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;

public class ExitChatRoomDialog extends Dialog {

    public interface ExitListener {

        void onMinimize();

        void onClose();

    }

    public ExitListener listener;

    public ExitChatRoomDialog(@NonNull Context context) {
        super(context, R.style.ChatRoomExitDialogTheme);
        setContentView(R.layout.dialog_exit_chatroom);

        findViewById(R.id.root).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );

        findViewById(R.id.btn_minimize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the listener acts while the dialog is
                // already closing; the close button follows the same order.
                dismiss();
                if (listener != null) {
                    listener.onMinimize();
                }
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    /**
     * Sizes the window to the host activity's decor view so it covers the same area as the
     * activity. With a context that is not an Activity it uses MATCH_PARENT for both sides. The
     * attributes are set before the super call.
     */
    @Override
    public void onAttachedToWindow() {
        int w = WindowManager.LayoutParams.MATCH_PARENT;
        int h = WindowManager.LayoutParams.MATCH_PARENT;
        if (getContext() instanceof Activity) {
            View decorView = ((Activity) getContext()).getWindow().getDecorView();
            w = decorView.getWidth();
            h = decorView.getHeight();
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = h;
        params.width = w;
        window.setAttributes(params);
        super.onAttachedToWindow();
    }
}
