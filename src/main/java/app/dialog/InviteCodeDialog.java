/*
 * Dialog for entering an invite code: the commit button passes non-empty input text to a listener,
 * and cancel dismisses. The layout and view setup are supplied through the getLayoutId and
 * initView overrides of BaseDialog3. The static show helper builds the dialog and displays it
 * through DialogUtils. The listener is read at click time, so setListener may be called after
 * show.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import app.core.ui.DisplayUtils;
import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;

import com.share.max.R;

public class InviteCodeDialog extends BaseDialog3 {

    private OnCodeSubmitListener listener;

    public interface OnCodeSubmitListener {
        void onSubmit(String code);
    }

    public InviteCodeDialog(Context context) {
        super(context);
    }

    /**
     * Returns the shown instance so the caller can attach a listener afterwards.
     */
    public static InviteCodeDialog show(Activity activity) {
        InviteCodeDialog inviteCodeDialog = new InviteCodeDialog(activity);
        DialogUtils.showDialog(inviteCodeDialog);

        return inviteCodeDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_invite_code;
    }

    @Override
    public void initView() {
        EditText inviteCodeView = (EditText) findViewById(R.id.tv_id_postfix);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = inviteCodeView.getText();
                // Empty input is ignored with no feedback, and a submit does not dismiss the
                // dialog; closing is left to the listener or the cancel button.
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                if(listener != null) {
                    listener.onSubmit(text.toString());
                }
            }
        });
    }

    public void setListener(OnCodeSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is the screen width minus 48dp, e.g. on a 1080px-wide screen where 48dp is 144px
        // the dialog is 936px wide.
        p.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(48.0F);
        window.setAttributes(p);
    }
}
