/*
 * Dialog base that centres a wrap-content window, counts open dialogs in the static openCount, and
 * can close itself on a timer or on a tap anywhere in its window. show raises the count and,
 * depending on the flags read at that moment, posts a 5000 ms dismiss on a main-looper handler or
 * installs the decor click listener. dismiss lowers the count and clears that handler's pending
 * callbacks. Both flags therefore have to be set before show is called.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

    // when set, the dialog closes itself 5 seconds after being shown
    public boolean autoDismiss = false;
    public boolean dismissOnTouch = false;
    public Handler handler = new Handler(Looper.getMainLooper());
    // number of dialogs currently shown
    public static int openCount;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public <T extends View> T findView(int res) {
        return super.findViewById(res);
    }

    public View.OnClickListener decorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public void enableDecorDismiss() {
        getWindow().getDecorView().setOnClickListener(decorClickListener);
    }

    @Override
    public void dismiss() {
        // The guard keeps the count from going below zero when dismiss runs more often than show.
        if (openCount > 0) {
            openCount--;
        }
        super.dismiss();
        // Removing callbacks stops a pending auto-dismiss from calling dismiss again after a
        // manual close.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        super.onAttachedToWindow();
    }

    @Override
    public void show() {
        openCount++;
        super.show();
        if (autoDismiss) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 5000);
        }

        if (dismissOnTouch) {
            enableDecorDismiss();
        }
    }
}
