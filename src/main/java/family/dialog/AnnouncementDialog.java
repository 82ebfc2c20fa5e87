/*
 * Shows a centred dialog with an announcement text and a close button, sized to the screen width
 * less a margin. The constructor stores the text. initViews copies the text into the text view and
 * wires the close icon. onAttachedToWindow then adjusts the window attributes once the dialog is
 * attached.
 */
package family.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.family.R;

import app.ui.dialog2.BaseDialog3;
import app.core.ui.DisplayUtils;
import app.util2.DialogUtils;

public final class AnnouncementDialog extends BaseDialog3 {
    /**
     * Copied into the text view only when initViews runs, so a later assignment is not shown
     * unless initViews runs again.
     */
    public String announcement;

    public AnnouncementDialog(Context ctx, String announcement) {
        super(ctx);
        this.announcement = announcement;
    }

    @Override
    public int getLayoutId() {
        return R.layout.family_dialog_annoucement;
    }

    @Override
    public void initViews() {
        ((ImageView)this.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DialogUtils.dismissDialog(AnnouncementDialog.this);
            }
        });
        TextView textView = (TextView)this.findViewById(R.id.tv_family_announcement);
        textView.setText(this.announcement);
    }

    @Override
    public void onAttachedToWindow() {
        WindowManager.LayoutParams attributes = null;
        Window window = this.getWindow();
        if (window != null) {
            attributes = window.getAttributes();
        }

        if (attributes != null) {
            attributes.gravity = Gravity.CENTER;
        }

        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        if (attributes != null) {
            // The width is the screen width minus 48 dp, so with centre gravity the window has
            // equal side margins; e.g. a 1080 px screen with dp2px(48.0F) returning 144 gives a
            // 936 px window.
            attributes.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(48.0F);
        }

        // When there is no window, each change above is skipped and nothing is written back.
        if (window != null) {
            window.setAttributes(attributes);
        }

    }
}
