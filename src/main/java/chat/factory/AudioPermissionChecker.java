/*
 * Acts as a record gate that lets recording start only when the RECORD_AUDIO permission is already
 * granted. When the permission is missing, isAllowed starts a permission request and still returns
 * false. The current attempt is refused, and the user must try again after the result toast.
 */
package chat.factory;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.brivotec.p2p.message.R;
import com.brivotec.ui.activity.BaseAppCompatActivity;

import app.base.audio.recorder.widget.gate.RecordGate;
import app.permission2.PermissionCallback;
import app.permission2.PermissionRequest;
import e.u.ui.PermissionUtils;
import e.u.ui.ToastUtils;

/**
 * 录音权限检查
 */
public class AudioPermissionChecker implements RecordGate {
    public final BaseAppCompatActivity activity;

    public AudioPermissionChecker(@NonNull BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isAllowed() {
        if (activity == null) {
            return false;
        }

        if (hasRecordPermission(activity)) {
            return true;
        } else {
            // The request's outcome cannot change this call's result, which falls through to
            // false.
            requestRecordPermission(activity);
        }
        return false;
    }

    public void requestRecordPermission(Activity activity) {
        PermissionRequest request = PermissionRequest.forRecordAudio(
            this.activity.getString(R.string.permission_audio_record_tips)
        );
        request.requestPermissions(
            activity,
            new PermissionCallback() {
                @Override
                public void onRequestResult(boolean granted) {
                    // Either outcome only shows a toast, and the refused recording attempt is not
                    // resumed.
                    if (granted) {
                        ToastUtils.showLong(activity, R.string.hold_and_start_record);
                    } else {
                        ToastUtils.showLong(activity, R.string.permission_audio_record_tips);
                    }
                }
            }
        );
    }

    public boolean hasRecordPermission(Context context) {
        return PermissionUtils.isPermissionGranted(context, Manifest.permission.RECORD_AUDIO);
    }
}
