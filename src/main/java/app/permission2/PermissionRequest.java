/*
 * Runs Android runtime permission requests through a BaseAppCompatActivity and reports the outcome
 * to a PermissionCallback. requestWithListener drops permissions that are already granted. It then
 * asks the system or reports denial, depending on whether PermissionConfig already reports
 * prefKey. The system's answer arrives in onPermissionResult, which reports success, reports a
 * final denial, or shows a tip dialog whose OK button asks again or opens the app settings screen.
 * The instance keeps the filtered permissions array, attemptCount and both listeners across these
 * steps, so reusing it carries that state over.
 */
package app.permission2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;

import com.brivotec.ui.R;
import com.brivotec.ui.activity.BaseAppCompatActivity;

import e.u.ui.PermissionUtils;
import e.u.ui.event.EventTracker;
import app.permission.config.PermissionConfig;
import app.permission.dialog.PermissionDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    /**
     * shouldAsk checks prefKey in PermissionConfig and markAsked writes it there; grantedKey and
     * deniedKey are event names logged on the final outcome.
     */
    public String prefKey = "";
    public String grantedKey = "";
    public String deniedKey = "";
    /**
     * Counts system requests made by this instance; onPermissionResult treats a denial as final
     * once the count exceeds 1.
     */
    public int attemptCount = 0;
    /**
     * tipMessage wins over tipResId; the resource is resolved into tipMessage only when the
     * message is empty.
     */
    public String tipMessage = "";
    @StringRes
    public int tipResId = 0;
    /**
     * When true, the first denial is reported at once, with no tip dialog.
     */
    public boolean showSettingsDialog = false;
    /**
     * When true, the system request is made even if shouldAsk returns false.
     */
    public boolean ignoreRationale = false;
    public String[] permissions;
    public PermissionCallback resultListener;
    public PermissionGrantedCallback rationaleListener;
    /**
     * Result callback handed to the activity for the current system request.
     */
    public PermissionResultCallback pendingCallback;
    /**
     * The last tip dialog shown; it is checked so that a second one is not stacked while it is
     * still showing.
     */
    public PermissionDialog settingsDialog;

    public PermissionRequest(@NonNull String[] permissions) {
        this.permissions = permissions;
    }

    /**
     * Uses a string resource for the tip, while forRecordAudio and forPhone take the text
     * directly.
     */
    public static PermissionRequest forSdcard() {
        PermissionRequest request = new PermissionRequest(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
        request.tipResId = R.string.ui_permission_sdcard_tips;
        request.prefKey = "p_sdcard";
        request.grantedKey = "p_sdcard_grant";
        request.deniedKey = "p_sdcard_denied";
        return request;
    }

    public static PermissionRequest forRecordAudio(String tips) {
        PermissionRequest request = new PermissionRequest(new String[]{Manifest.permission.RECORD_AUDIO});
        request.tipMessage = tips;
        request.prefKey = "p_record_audio";
        request.grantedKey = "p_record_audio_grant";
        request.deniedKey = "p_record_audio_denied";
        return request;
    }


    public static PermissionRequest forPhone(String tips) {
        PermissionRequest request = new PermissionRequest(new String[]{Manifest.permission.READ_PHONE_STATE});
        request.tipMessage = tips;
        request.prefKey = "p_phone";
        request.grantedKey = "p_phone_grant";
        request.deniedKey = "p_phone_denied";
        return request;
    }

    public void requestPermissions(Context context, PermissionCallback listener) {
        requestWithListener(context, listener, null);
    }

    /**
     * Both listeners are stored before any check, so even the early failure below reaches
     * callback.
     */
    public void requestWithListener(Context activity, PermissionCallback callback, PermissionGrantedCallback rationaleListener) {
        this.resultListener = callback;
        this.rationaleListener = rationaleListener;

        if (null == activity || !(activity instanceof BaseAppCompatActivity)) {
            Log.e("", "### requestPermissions -> activity is not instance of BaseAppCompatActivity. " + activity);
            notifyResult(false);

            return;
        }

        final BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
        // The filtered array replaces the field, so later retries from the tip dialog ask only for
        // what was still missing. For example, with read storage granted and write not,
        // permissions becomes just the write permission.
        permissions = filterDenied(baseActivity, permissions);
        // Nothing is left to ask for, so this reports granted and records prefKey without
        // contacting the system.
        if (permissions.length == 0) {
            notifyResult(true);
            markAsked();
            return;
        }

        // The system is asked when PermissionConfig does not report prefKey, or when
        // ignoreRationale is set. attemptCount rises first, so onPermissionResult sees 1 after the
        // first request and 2 after a retry.
        if (shouldAsk() || ignoreRationale) {
            attemptCount++;
            pendingCallback = new PermissionResultCallback() {
                @Override
                public void onResult(int reqCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                    onPermissionResult(grantResults, baseActivity);
                }
            };

            baseActivity.requestPermissions(permissions, pendingCallback);
        } else {
            notifyResult(false);
            //callback reject permissions
            if (null != this.rationaleListener) {
                this.rationaleListener.onPermissionsGranted(permissions);
            }
        }
    }

    /**
     * Keeps input order and returns an empty array when everything is granted.
     */
    public String[] filterDenied(Context context, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String item : permissions) {
            if (!PermissionUtils.isPermissionGranted(context, item)) {
                deniedPermissions.add(item);
            }
        }

        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    public void onPermissionResult(int[] grantResults, BaseAppCompatActivity activity) {
        // Below API 23 the method returns without notifying the listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        try {
            // Trace with showSettingsDialog false: the first denial has attemptCount 1, so the tip
            // dialog is shown. A denial after the retry has attemptCount 2 and is reported as
            // false.
            if (allGranted(grantResults)) {
                notifyResult(true);
                markAsked();
                EventTracker.getInstance().logEvent(grantedKey);
            } else if (showSettingsDialog || attemptCount > 1) {
                notifyResult(false);
                markAsked();
                EventTracker.getInstance().logEvent(deniedKey);
            } else {
                showTipDialog(activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false);
        }
    }

    public void showTipDialog(final BaseAppCompatActivity activity) throws Exception {
        // While the earlier tip dialog is still visible nothing is reported; the outcome waits for
        // the user's tap.
        if (null != settingsDialog && settingsDialog.isShowing()) {
            return;
        }

        if (TextUtils.isEmpty(tipMessage) && tipResId != 0) {
            tipMessage = activity.getString(tipResId);
        }

        // With neither text nor resource set, no dialog is shown and the denial is reported at
        // once.
        if (TextUtils.isEmpty(tipMessage)) {
            notifyResult(false);
            return;
        }

        settingsDialog = createTipDialog(activity, tipMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If every permission still allows a rationale, the whole flow reruns with the
                // same result listener but no second listener. Otherwise the settings screen
                // opens, and no result is reported from here.
                if (shouldShowRationale(activity, permissions)) {
                    requestPermissions(activity, resultListener);
                } else {
                    openAppSettings(activity);
                }
            }
        });
        settingsDialog.show();
    }

    public PermissionDialog createTipDialog(Context context, String message,
                                             View.OnClickListener okListener) {
        PermissionDialog permissionDialog = new PermissionDialog(context);
        permissionDialog.setTips(message);
        permissionDialog.setCancelable(false);
        permissionDialog.setOkListener(okListener);
        return permissionDialog;
    }

    public final boolean shouldShowRationale(Activity activity, String[] permissions) {
        boolean shouldShowes = true;
        for (String item : permissions) {
            // ANDs across all permissions, so one false gives false, and an empty array gives
            // true.
            shouldShowes &= ActivityCompat.shouldShowRequestPermissionRationale(activity, item);
        }

        return shouldShowes;
    }


    public void notifyResult(boolean granted) {
        if (null != resultListener) {
            resultListener.onRequestResult(granted);
        }
    }

    public final boolean allGranted(int[] grantResults) {
        // Null or empty results count as not granted.
        if (null == grantResults || grantResults.length < 1) {
            return false;
        }

        boolean granted = true;
        for (int item : grantResults) {
            granted &= item == PackageManager.PERMISSION_GRANTED;
        }

        return granted;
    }

    public void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // The settings screen returns to the activity's onActivityResult with this request code.
        activity.startActivityForResult(intent, 8216);
    }

    /**
     * Setters return this so they can be chained onto the factory methods.
     */
    public PermissionRequest setShowSettingsDialog(boolean showSettingsDialog) {
        this.showSettingsDialog = showSettingsDialog;
        return this;
    }

    public PermissionRequest setIgnoreRationale(boolean ignoreRationale) {
        this.ignoreRationale = ignoreRationale;
        return this;
    }

    /**
     * Called on both a grant and a final denial; shouldAsk reads the same key back through
     * isPermissionGranted.
     */
    public void markAsked() {
        PermissionConfig pc = PermissionConfig.getInstance();
        pc.grantPermission(prefKey);
    }

    public boolean shouldAsk() {
        PermissionConfig pc = PermissionConfig.getInstance();
        return !pc.isPermissionGranted(prefKey);
    }
}
