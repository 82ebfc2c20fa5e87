/*
 * Shows at most one recording-related confirmation dialog at a time, held in the static dialog
 * field. The field is set when the dialog is built and cleared by its dismiss listener. Clearing
 * it is what lets a later call show a new dialog.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.syvano.compose.R;

import e.u.ui.ActivityUtils;
import app.util2.DialogUtils;

public final class DialogHelper {

    public static AlertDialog dialog;

    public static AlertDialog setDialog(AlertDialog dialog) {
        DialogHelper.dialog = dialog;
        return dialog;
    }


    /**
     * Does nothing while an earlier dialog is still showing, or when there is no current activity
     * or it is finishing.
     */
    public static void showRecordingDialog(int recordType, final View.OnClickListener listener) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        Activity activity = ActivityUtils.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // recordType 1 picks the video message, 2 the audio message, and any other value the
        // general recording message.
        int messageResId = R.string.dis_chat_when_record;
        if (recordType == 1) { // 录视频
            messageResId = R.string.dis_chat_when_video;
        } else if (recordType == 2) { // 录音频
            messageResId = R.string.dis_chat_when_audio;
        }
        builder.setMessage(messageResId);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The listener receives a null View, so it must not rely on its argument.
                    listener.onClick(null);
                }
            }
        }).setNegativeButton(R.string.cancel, null);

        DialogHelper.dialog = builder.create();
        DialogHelper.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogHelper.setDialog(null);
            }
        });
        DialogUtils.showDialog(DialogHelper.dialog);
    }
}
