/*
 * Base for dialogs built from a subclass layout. The constructor sets getLayoutId() as content,
 * and each show() runs initViews then onPrepare before displaying. Exceptions from show or dismiss
 * are printed, not thrown.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;

import com.brivotec.ui.R;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.ui_wrap_content_dialog_style);
    }

    public BaseDialog(Context context, int themeId) {
        super(context, themeId);
        // getLayoutId runs inside the constructor, before subclass field initializers, so it must
        // not depend on subclass fields.
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void onPrepare() {
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            // initViews runs on every show, not once per dialog.
            initViews();
            onPrepare();
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
