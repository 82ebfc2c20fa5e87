/*
 * Shows a yes/cancel prompt about the user's country with one of two texts, chosen by submitMode.
 * It reports the choice through an optional QuitListener after closing itself.
 */
package e.i0.u0.country;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvano.compose.R;

import app.util2.DialogUtils;
import app.ui.dialog2.BaseDialog3;
import app.callback2.QuitListener;

public class UpdateCountryDialog extends BaseDialog3 {

    public QuitListener listener;
    public final boolean submitMode;

    public UpdateCountryDialog(Context context, boolean submitMode) {
        super(context);
        this.submitMode = submitMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_update_local;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText(getContext().getString(submitMode ? R.string.submit_country_tips : R.string.update_country_tips));
        TextView yes = findViewById(R.id.tv_yes);
        yes.setText(getContext().getString(submitMode ? R.string.submit : R.string.ok));
        yes.setOnClickListener(clickListener);

        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }


    public void setListener(QuitListener listener) {
        this.listener = listener;
    }

    public static UpdateCountryDialog create(Context context, boolean submit) {
        UpdateCountryDialog dialog = new UpdateCountryDialog(context, submit);
        // Called on the new dialog before it is shown. create returns the dialog so the caller can
        // set the listener afterwards, which works because the listener is read only when a button
        // is clicked.
        DialogUtils.dismissDialog(dialog);
        DialogUtils.showDialog(dialog);
        return dialog;
    }


    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Dismisses before notifying, so a listener that opens another screen or dialog runs
            // with this one already closing.
            dismiss();
            if (viewId == R.id.tv_yes) {
                if (listener != null) {
                    listener.onConfirm();
                }
            } else if (viewId == R.id.tv_cancel) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }
    };
}
