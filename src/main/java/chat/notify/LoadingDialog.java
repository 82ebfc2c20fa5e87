/*
 * A dialog that shows the chat loading layout, sized to its content and centered, with the
 * window's default background removed and its indeterminate spinner tinted white.
 */
package chat.notify;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        // A null background drops the default dialog frame so only the layout's own views are
        // visible. The gravity change needs setAttributes to be applied to the window.
        window.setBackgroundDrawable(null);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_loading);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        // SRC_IN keeps the spinner's shape and alpha but replaces its colours with white. The
        // layout must contain a ProgressBar with id progress_bar, or this line throws.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }
}
