/*
 * Presents a yes/no confirmation dialog whose title can be replaced by a string resource and whose
 * Yes button runs a caller-supplied listener. initViews reads textRes once, so callers must set it
 * before the views are set up. The Yes handler fetches the listener at click time, so it may be
 * set any time before the click. Both buttons dismiss the dialog. onAttachedToWindow sizes the
 * window and then hands on to the base class.
 */
package family.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brivotec.family.R;

import app.family.binding.DialogConfirmBinding;
import app.ui.dialog2.BaseDialog3;
import app.core.ui.DisplayUtils;

public final class RequestDialog extends BaseDialog3 {
    public DialogConfirmBinding mBinding;
    public View.OnClickListener confirmListener;
    /**
     * Optional string resource id for the title; when it is null, the layout's own title text
     * stays.
     */
    public Integer textRes;

    public RequestDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.family_dialog_request;
    }

    public final View.OnClickListener getConfirmListener()
    {
        return this.confirmListener;
    }

    @Override
    public void initViews() {
        DialogConfirmBinding binding = DialogConfirmBinding.bind((RelativeLayout) findViewById(R.id.root_view));
        this.mBinding = binding;
        Integer num = this.textRes;
        if (num != null) {
            int intValue = num.intValue();
            this.mBinding.dialogTitle.setText(intValue);
        }
        this.mBinding.btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A listener set after initViews is still used here, and a null listener just
                // closes the dialog.
                View.OnClickListener onClickListener = RequestDialog.this.getConfirmListener();
                if (onClickListener != null) {
                    onClickListener.onClick(it);
                }
                RequestDialog.this.dismiss();
            }
        });
        this.mBinding.btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RequestDialog.this.dismiss();
            }
        });
    }

    public final void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public final void setTextRes(Integer num) {
        this.textRes = num;
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            // The width is the display width minus 24 dp on each side; e.g. 1080 px with
            // dp2px(24.0f) returning 72 gives 1080 − 144 = 936 px.
            attributes.width = getContext().getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(24.0f) * 2;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (attributes != null) {
            attributes.gravity = Gravity.CENTER;
        }
        if (window != null) {
            window.setAttributes(attributes);
        }
        // The base class's attach handling runs after the window attributes have been applied.
        super.onAttachedToWindow();
    }
}
