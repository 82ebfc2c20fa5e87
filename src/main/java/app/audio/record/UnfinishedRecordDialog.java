/*
 * Shows a dialog warning about an unfinished recording that outside touches cannot dismiss. Yes
 * only closes it. No runs the supplied listener, when one was given, and then closes it.
 */
package app.audio.record;

import android.app.Activity;
import android.view.View;

import com.brivotec.audio.R;

import app.ui.dialog2.BaseDialog3;

public class UnfinishedRecordDialog extends BaseDialog3 {
    public View.OnClickListener noClickListener;

    public UnfinishedRecordDialog(Activity context, View.OnClickListener noClickListener) {
        super(context, R.style.no_anim_dialog_style);
        this.noClickListener = noClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_audio_recoder_unfinish;
    }

    @Override
    public void initViews() {
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_yes).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.btn_no).setOnClickListener(v -> {
            // The caller's action runs before dismiss, while the dialog is still showing.
            if (noClickListener != null) {
                noClickListener.onClick(v);
            }
            dismiss();
        });
    }
}
