/*
 * Shows a yes/cancel confirmation dialog built from the user_core_dialog_logout layout, can
 * replace its title text, and reports the choice to one LogoutListener. The message is read only
 * in initView, so a message set after that call leaves the title unchanged.
 */
package ui.login.logout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.dialog2.BaseDialog3;

import com.brivotec.user.R;

public class LogoutDialog extends BaseDialog3 {

    private String message;
    private LogoutListener listener;
    TextView titleView;

    public LogoutDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_core_dialog_logout;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title);
        // A null or empty message keeps the title text from the layout.
        if (!TextUtils.isEmpty(message)) {
            titleView.setText(message);
        }

        this.findViewById(R.id.tv_yes).setOnClickListener(clickListener);
        this.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Both buttons dismiss the dialog before the listener runs, so the listener starts
            // from a closed dialog; with no listener set, a click only dismisses.
            dismiss();
            if (id == R.id.tv_yes) {
                if (null != listener) listener.onConfirm();
            } else if (id == R.id.tv_cancel) {
                if (null != listener) listener.onCancel();
            }
        }
    };

    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }

    public interface LogoutListener {
        void onConfirm();

        void onCancel();
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
