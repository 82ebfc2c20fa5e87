/*
 * Shows a centred, static rules dialog whose text comes from its layout, with a close icon that
 * dismisses it through DialogUtils and a window sized to the screen width less 48 dp.
 */
package family.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brivotec.family.R;

import app.ui.dialog2.BaseDialog3;
import app.core.ui.DisplayUtils;
import app.util2.DialogUtils;

public final class RulesDialog extends BaseDialog3 {
    public RulesDialog(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLayoutId() {
        return R.layout.family_dialog_rules;
    }

    @Override
    public void initViews() {
        ((ImageView) findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DialogUtils.dismissDialog(RulesDialog.this);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.gravity = Gravity.CENTER;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (attributes != null) {
            // Centre gravity splits the 48 dp evenly across both sides; e.g. 1080 − 144 = 936 px
            // when dp2px(48.0f) returns 144.
            attributes.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(48.0f);
        }
        if (window != null) {
            window.setAttributes(attributes);
        }
    }
}
