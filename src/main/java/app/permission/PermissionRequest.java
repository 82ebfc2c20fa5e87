/*
 * Asks the user for a set of runtime permissions from a BaseAppCompatActivity and reports a single
 * boolean to a PermissionCallback. Factory methods fix the permission set and the tip text. The
 * two request methods first check what is already granted, then either prompt or show a
 * PermissionTipDialog. Permissions the system will no longer prompt for are recorded in
 * PermissionPrefs, and that record decides which path later calls take.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;

import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.syvano.compose.R;

import app.permission2.PermissionCallback;
import app.permission2.PermissionResultCallback;
import e.u.ui.PermissionUtils;
import app.util2.DialogUtils;

public class PermissionRequest {
    /**
     * Asked for together and judged as a group: the request succeeds only if every grant result is
     * granted.
     */
    public String[] permissions;
    /**
     * When empty, showTipDialog fills it once from tipsRes; when both are empty, no tip dialog
     * appears.
     */
    public String tips = "";
    @StringRes
    public int tipsRes = 0;
    /**
     * When set, requestPermissions reports false instead of showing the tip dialog once every
     * permission is marked denied; requestPermissionsOrRedirect ignores it.
     */
    public boolean skipSettings;
    public PermissionCallback callback;
    /**
     * Created by bindListener and reused by the settings dialog's confirm button, so that retry's
     * result goes through the same grant check.
     */
    public PermissionResultCallback permissionCallback;
    /**
     * Both dialogs are kept so that a second call made while one is still showing does not stack
     * another.
     */
    public PermissionTipDialog dialog;
    public PermissionTipDialog settingsDialog;

    // Static helpers through which the listener classes reach this request.
    public static boolean checkGrantResults(PermissionRequest request, int[] grantResults) {
        return request.allResultsGranted(grantResults);
    }

    public static void notifyCallback(PermissionRequest request, boolean granted) {
        request.callResult(granted);
    }

    public static void denyPermanently(PermissionRequest request, String[] strArr, BaseAppCompatActivity activity) {
        request.markPermanentlyDenied(strArr, activity);
    }

    /**
     * Creates the result listener and installs it on the activity. On any failure, permissions the
     * system will no longer prompt for are recorded as denied before the callback receives false,
     * so the next request already sees that record.
     */
    public final void bindListener(final BaseAppCompatActivity activity) {
        PermissionResultCallback listener = new PermissionResultCallback() {
            @Override
            public void onResult(int i, String[] strArr, int[] iArr) {
                boolean checkGrantResults = PermissionRequest.checkGrantResults(PermissionRequest.this, iArr);
                if (!checkGrantResults) {
                    PermissionRequest.denyPermanently(PermissionRequest.this, strArr, activity);
                }
                PermissionRequest.notifyCallback(PermissionRequest.this, checkGrantResults);
            }
        };
        this.permissionCallback = listener;
        activity.setPermissionListener(listener);
    }

    public static PermissionRequest gpsRequest() {
        // Fine and coarse location are asked for together, so the result is true only if both are
        // granted.
        PermissionRequest permissionRequest = new PermissionRequest(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
        permissionRequest.tipsRes = R.string.permission_gps_tips;
        return permissionRequest;
    }

    public static PermissionRequest contactsRequest() {
        PermissionRequest permissionRequest = new PermissionRequest(new String[]{"android.permission.READ_CONTACTS"});
        permissionRequest.tipsRes = R.string.permission_read_contacts;
        return permissionRequest;
    }

    public static PermissionRequest phoneRequest() {
        PermissionRequest permissionRequest = new PermissionRequest(new String[]{"android.permission.READ_PHONE_STATE"});
        permissionRequest.tipsRes = R.string.permission_phone_tips;
        // With skipSettings, once the phone permission is marked denied the request fails quietly
        // instead of pointing the user to settings.
        permissionRequest.skipSettings = true;
        return permissionRequest;
    }

    /**
     * The storage-based requests share one permission pair and differ only in their tip text.
     */
    public static PermissionRequest sdcardRequest() {
        PermissionRequest storageRequest = storageRequest();
        storageRequest.tipsRes = R.string.permission_read_sdcard;
        return storageRequest;
    }

    public static PermissionRequest statusRequest() {
        PermissionRequest storageRequest = storageRequest();
        storageRequest.tipsRes = R.string.permission_read_status;
        return storageRequest;
    }

    public static PermissionRequest audioRequest() {
        PermissionRequest permissionRequest = new PermissionRequest(new String[]{"android.permission.RECORD_AUDIO"});
        permissionRequest.tipsRes = R.string.permission_record_audio;
        return permissionRequest;
    }

    public static PermissionRequest cameraRequest() {
        PermissionRequest permissionRequest = new PermissionRequest(new String[]{"android.permission.CAMERA"});
        permissionRequest.tipsRes = R.string.permission_access_camera;
        return permissionRequest;
    }

    public static PermissionRequest storageRequest() {
        return new PermissionRequest(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    public static String[] getPermissions(PermissionRequest request) {
        return request.permissions;
    }

    /**
     * Returns true as soon as one permission is not marked denied, and false only when every one
     * is, which sends callers down the settings route. An empty array gives false.
     */
    public final boolean hasAnyAllowed(Context context) {
        for (String permission : this.permissions) {
            if (PermissionPrefs.getInstance().isAllowed(context, permission)) {
                return true;
            }
        }
        return false;
    }

    public final void openSettingsPage(Activity activity) {
        // Opens the system app details screen for this package, where the user can grant the
        // permissions by hand.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 8216);
    }

    /**
     * Bitwise AND over the results: true only if every entry is 0, which is PERMISSION_GRANTED.
     * For results {0, -1}, z stays true after the first entry and becomes false after the second.
     * An empty array gives true.
     */
    public final boolean allResultsGranted(int[] iArr) {
        boolean z = true;
        for (int i : iArr) {
            z &= i == 0;
        }
        return z;
    }

    /**
     * When no rationale should be shown for a permission, the system is taken to have stopped
     * prompting for it, so the name is stored as denied.
     */
    public final void markPermanentlyDenied(String[] strArr, BaseAppCompatActivity baseAppCompatActivity) {
        for (String str : strArr) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(baseAppCompatActivity, str)) {
                PermissionPrefs.getInstance().deny(baseAppCompatActivity, str);
            }
        }
    }

    /**
     * Shows the settings tip unless one is already visible. The text is resolved from tipsRes only
     * while tips is empty, and confirming opens the app settings page; neither button invokes the
     * callback.
     */
    public final void showTipDialog(final BaseAppCompatActivity baseAppCompatActivity) {
        PermissionTipDialog permissionTipDialog = this.dialog;
        if (permissionTipDialog == null || !permissionTipDialog.isShowing()) {
            if (TextUtils.isEmpty(this.tips) && this.tipsRes != 0) {
                this.tips = baseAppCompatActivity.getString(this.tipsRes);
            }
            if (!TextUtils.isEmpty(this.tips)) {
                this.dialog = new PermissionTipDialog(baseAppCompatActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionRequest.openAppSettings(PermissionRequest.this, baseAppCompatActivity);
                    }
                });
                this.dialog.setTipText(this.tips);
                if (!baseAppCompatActivity.isFinishing()) {
                    DialogUtils.showDialog(this.dialog);
                }
            }
        }
    }

    /**
     * Asks for confirmation before prompting again. Confirming calls the activity's
     * requestPermissions with the listener from bindListener, so bindListener must have run first,
     * as requestPermissionsOrRedirect ensures.
     */
    public final void showSettingsDialog(final BaseAppCompatActivity baseAppCompatActivity) {
        PermissionTipDialog permissionTipDialog = this.settingsDialog;
        if (permissionTipDialog == null || !permissionTipDialog.isShowing()) {
            this.settingsDialog = new PermissionTipDialog(baseAppCompatActivity, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baseAppCompatActivity.requestPermissions(PermissionRequest.getPermissions(PermissionRequest.this), PermissionRequest.getPermissionCallback(PermissionRequest.this));
                }
            });
            if (!baseAppCompatActivity.isFinishing()) {
                DialogUtils.showDialog(this.settingsDialog);
            }
        }
    }

    public PermissionRequest(@NonNull String[] strArr) {
        this.permissions = strArr;
    }

    public static void openAppSettings(PermissionRequest request, Activity activity) {
        request.openSettingsPage(activity);
    }

    public static PermissionResultCallback getPermissionCallback(PermissionRequest request) {
        return request.permissionCallback;
    }

    /**
     * A null or empty array counts as granted. Otherwise every permission is checked without an
     * early exit, and any single missing grant makes the result false.
     */
    public final boolean allPermissionsGranted(Context context, String[] strArr) {
        boolean z = true;
        if (strArr == null || strArr.length == 0) {
            return true;
        }
        for (String permission : strArr) {
            z &= PermissionUtils.isPermissionGranted(context, permission);
        }
        return z;
    }

    public boolean checkGranted(Context context) {
        return allPermissionsGranted(context, this.permissions);
    }

    public final void callResult(boolean z) {
        PermissionCallback callback = this.callback;
        if (callback != null) {
            callback.onRequestResult(z);
        }
    }

    /**
     * Decision order: a null context or one that is not a BaseAppCompatActivity fails at once, and
     * if all permissions are granted the request succeeds without prompting. Otherwise the
     * listener is bound, and if every permission is marked denied the tip dialog is shown (or
     * false is reported when skipSettings is set); if not, the system prompt appears. Example: a
     * location request with fine marked denied but coarse not goes to the system prompt, because
     * hasAnyAllowed finds coarse.
     */
    public void requestPermissions(Context context, PermissionCallback callback) {
        this.callback = callback;
        if (context == null || !(context instanceof BaseAppCompatActivity)) {
            String str = "";
            StringBuilder sb = new StringBuilder();
            sb.append("### requestPermissions -> activity is not instance of BaseAppCompatActivity. ");
            sb.append(context);
            Log.e(str, sb.toString());
            callResult(false);
            return;
        }
        BaseAppCompatActivity baseAppCompatActivity = (BaseAppCompatActivity) context;
        if (allPermissionsGranted(context, this.permissions)) {
            callResult(true);
            return;
        }
        // Bound before any prompt so that the grant result comes back to this request.
        bindListener(baseAppCompatActivity);
        if (!hasAnyAllowed(context)) {
            if (!this.skipSettings) {
                showTipDialog(baseAppCompatActivity);
            } else {
                callResult(false);
            }
        } else {
            baseAppCompatActivity.requestPermissions(this.permissions, this.permissionCallback);
        }
    }

    /**
     * Like requestPermissions, except that when some permission is still requestable it first
     * shows the settings dialog as a confirmation step, and it ignores skipSettings. Only the
     * invalid-context and all-granted paths reach callResult here; the other paths report later
     * through the listener or not at all.
     */
    public void requestPermissionsOrRedirect(Context context, PermissionCallback callback) {
        this.callback = callback;
        boolean z = false;
        if (context == null || !(context instanceof BaseAppCompatActivity)) {
            String str = "";
            StringBuilder sb = new StringBuilder();
            sb.append("### requestPermissions -> activity is not instance of BaseAppCompatActivity. ");
            sb.append(context);
            Log.e(str, sb.toString());
        } else {
            final BaseAppCompatActivity baseAppCompatActivity = (BaseAppCompatActivity) context;
            z = allPermissionsGranted(context, this.permissions);
            if (!z) {
                bindListener(baseAppCompatActivity);
                if (!hasAnyAllowed(context)) {
                    showTipDialog(baseAppCompatActivity);
                    return;
                }
                showSettingsDialog(baseAppCompatActivity);
                return;
            }
        }
        callResult(z);
    }
}
