/*
 * Shows a dialog built from the empty-text layout whose yes button only dismisses it, and show()
 * makes outside touches close it before displaying.
 */
package app.audio.dialog;

import android.content.Context;

import com.brivotec.audio.R;

import app.dialog2.BaseDialog;

public class EmptyTextDialog extends BaseDialog {
    public EmptyTextDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);

        setContentView(R.layout.dialog_empty_text);

        findViewById(R.id.btn_yes).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void show() {
        setCanceledOnTouchOutside(true);
        super.show();
    }
}
