/*
 * Dialog that shows a caller-supplied string resource as its title and has a yes button and a
 * cancel button; a tap outside does not close it. An optional confirmListener, read when yes is
 * tapped, runs before the dialog is dismissed through DialogUtils. Cancel only dismisses.
 */
package app.dialog3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.syvano.compose.R;

import app.util2.DialogUtils;
import app.ui.dialog2.BaseDialog3;

public final class LoginFailedDialog extends BaseDialog3 {

    /**
     * String resource id that initViews puts into the title view.
     */
    public final int titleRes;
    
    public View.OnClickListener confirmListener;

    public LoginFailedDialog(Context context, @StringRes int titleRes) {
        super(context);
        this.titleRes = titleRes;
    }

    public final View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public final void setConfirmListener(View.OnClickListener listener) {

        this.confirmListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_failed;
    }

    @Override
    public void initViews() {
        // Outside taps no longer close the dialog, so the user has to pick one of the buttons.
        setCanceledOnTouchOutside(false);
        ((TextView)this.findViewById(R.id.title)).setText(this.titleRes);

        ((TextView)this.findViewById(R.id.tv_yes)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Read through the getter at click time, so a listener set after initViews still
                // takes effect.
                View.OnClickListener confirmListener = LoginFailedDialog.this.getConfirmListener();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }

                // Dismisses only after the listener returns, so the listener runs while the dialog
                // is still showing.
                DialogUtils.dismissDialog(LoginFailedDialog.this);
            }

        });

        ((TextView)this.findViewById(R.id.tv_cancel))
                .setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {

                DialogUtils.dismissDialog(LoginFailedDialog.this);
            }

        });
    }
}
