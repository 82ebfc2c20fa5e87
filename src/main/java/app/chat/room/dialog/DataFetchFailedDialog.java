/*
 * Shows a dialog after a failed data load with two outcomes: close dismisses and finishes the host
 * activity, retry runs the given listener and then dismisses. Back also dismisses and finishes the
 * activity.
 */
package app.chat.room.dialog;

import android.app.Activity;
import android.view.View;

import com.brivotec.chat.R;

import app.ui.dialog2.BaseDialog3;

public class DataFetchFailedDialog extends BaseDialog3 {

    public final Activity activity;
    public final View.OnClickListener retryListener;

    public DataFetchFailedDialog(Activity activity, View.OnClickListener retryListener) {
        super(activity, R.style.no_anim_dialog_style);
        this.activity = activity;
        this.retryListener = retryListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fetch_data_failed;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });

        findViewById(R.id.btn_yes).setOnClickListener(v -> {
            if (retryListener != null) {
                // The retry listener runs before dismissal, while the dialog is still showing.
                retryListener.onClick(v);
            }
            dismiss();
        });

        // Cancel and outside taps do nothing, but the onBackPressed override still closes the
        // dialog and finishes the activity.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(activity != null){
            dismiss();
            activity.finish();
        }
    }
}
