/*
 * Shows a centred dialog whose content comes entirely from its layout. initViews only binds the
 * root view and wires the close button. onAttachedToWindow sets the window to the screen width
 * less 48 dp, a wrapped height and centre gravity.
 */
package family.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivotec.family.R;

import app.family.binding.TaskItemBinding;
import app.ui.dialog2.BaseDialog3;
import app.core.ui.DisplayUtils;
import app.util2.DialogUtils;

public final class GetExpDialog extends BaseDialog3 {
    /**
     * Holds the binding created in initViews and stays null until then.
     */
    public TaskItemBinding mBinding;

    public GetExpDialog(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLayoutId() {
        return R.layout.family_dialog_get_exp;
    }

    @Override
    public void initViews() {
        TaskItemBinding binding = TaskItemBinding.bind((ConstraintLayout) findViewById(R.id.root_view));
        this.mBinding = binding;
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DialogUtils.dismissDialog(GetExpDialog.this);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        // The window or its attributes may be null, so each change is guarded and the attributes
        // are written back only when a window exists.
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.gravity = Gravity.CENTER;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (attributes != null) {
            attributes.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(48.0f);
        }
        if (window != null) {
            window.setAttributes(attributes);
        }
    }
}
