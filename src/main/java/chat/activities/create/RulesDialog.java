/*
 * Shows the activity rules as a dialog that fills the screen, built from a fixed layout, with a
 * close button that dismisses it.
 */
package chat.activities.create;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brivotec.chat.R;

import app.util2.DialogUtils;
import app.core.ui.DisplayUtils;

public class RulesDialog extends Dialog {

    /**
     * The screen size is read once, when the dialog is built, and is later applied as the window
     * size.
     */
    public int width = DisplayUtils.getScreenWidth();
    public int height = DisplayUtils.getScreenHeight();

    public RulesDialog(Context context) {
        super(context);
    }

    public static void show(Context context) {
        RulesDialog dialog = new RulesDialog(context);
        DialogUtils.showDialog(dialog);
    }

    /**
     * The layout id comes from a method rather than being passed inline, so a subclass can supply
     * another layout.
     */
    public int getLayoutId() {
        return R.layout.dialog_activities_create_rules;
    }

    /**
     * The window's size and background are set before super runs, so the dialog attaches at full
     * screen size.
     */
    @Override
    public void onAttachedToWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = this.height;
        lp.width = this.width;
        window.setBackgroundDrawable(null);
        window.setAttributes(lp);

        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(this.getLayoutId());

        ImageView btnClose = this.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(v -> DialogUtils.dismissDialog(this));
    }
}
