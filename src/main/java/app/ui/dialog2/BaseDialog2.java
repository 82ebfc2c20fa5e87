package app.ui.dialog2;

import android.content.Context;

/**
 * The other name the dialogs use for BaseDialog3, with the same hooks.
 */
public abstract class BaseDialog2 extends BaseDialog3 {

    public BaseDialog2(Context context) {
        super(context);
    }

    public BaseDialog2(Context context, int themeId) {
        super(context, themeId);
    }
}
