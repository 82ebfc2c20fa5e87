/*
 * Checks Android runtime permissions, asks the user for missing ones and reports through two list
 * callbacks. A caller uses create, sets the permissions and callbacks, then calls request.
 * checkPermissions sorts the permissions into grantedList and deniedList, and if nothing is denied
 * the granted callback gets grantedList at once. Otherwise, an Activity context requests the
 * missing ones with code 10009, and that Activity must forward its onRequestPermissionsResult
 * here; any other context reports deniedList to the denied callback without asking. Every grant
 * check goes through GameSdk.getContext(), not the stored context.
 */
package app.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import game.callback.GameSdk;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {

    /**
     * Receives one list of permission names.
     */
    public interface PermissionCallback<T> {
        void onResult(T t);
    }
    public PermissionCallback<List<String>> deniedCallback;
    public PermissionCallback<List<String>> grantedCallback;
    public String[] permissions;
    public Context context;
    /**
     * Filled by checkPermissions and appended to by onRequestPermissionsResult; this same list
     * object is what grantedCallback receives.
     */
    public List<String> grantedList=new ArrayList<>();
    public List<String> deniedList=new ArrayList<>();

    public PermissionRequest(Context context) {
        this.context = context;
    }

    public static PermissionRequest create(Context context) {
        return new PermissionRequest(context);
    }


    /**
     * Below API 23 there are no runtime permissions, so every permission counts as granted;
     * otherwise the check uses GameSdk.getContext().
     */
    public static boolean isPermissionGranted(String permission) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.M) {
            return true;
        }
        Log.i("PermissionSdkRequest", "isPermissionGranted");
        int ret = ContextCompat.checkSelfPermission(GameSdk.getContext(), permission);
        return ret == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionRequest setDeniedCallback(PermissionCallback<List<String>> deniedCallback) {
        this.deniedCallback = deniedCallback;
        return this;
    }

    public PermissionRequest setPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Both lists are cleared first so a repeated request starts fresh; a null permissions array
     * leaves both lists empty.
     */
    public final void checkPermissions(){
        Log.i("PermissionSdkRequest", "preHandlePermissions_start");
        grantedList.clear();
        deniedList.clear();
        if (permissions == null) {
            Log.i("PermissionSdkRequest", "preHandlePermissions_mPermissions == null");
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            boolean grantedPermission = isPermissionGranted(permission);
            Log.i("PermissionSdkRequest", "preHandlePermissions_mPermissions == null");
            if (grantedPermission) {
                grantedList.add(permission);
            } else {
                deniedList.add(permission);
            }
        }
    }
    /**
     * Results for any other request code are ignored. Each permission is checked again rather than
     * read from grantResults, so grantResults only has to be non-null.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 10009) {
            return;
        }
        if (permissions == null || grantResults == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (isPermissionGranted(permission)) {
                // grantedList still holds what checkPermissions found, so earlier grants and new
                // ones are reported together; with A granted before and B granted now, the
                // callback gets [A, B].
                grantedList.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // The callbacks are independent: a partial grant calls both, granted first, and each is
        // skipped when its list is empty or it is unset.
        if (grantedList.size() > 0) {
            if (grantedCallback != null) {
                grantedCallback.onResult(grantedList);
            }
        }
        if (denied.size() > 0) {
            if (deniedCallback != null) {
                deniedCallback.onResult(denied);
            }
        }
    }
    public PermissionRequest setGrantedCallback(PermissionCallback<List<String>> grantedCallback) {
        this.grantedCallback = grantedCallback;
        return this;
    }
    public void request() {
        checkPermissions();
        // A null or empty permissions array also ends here, so grantedCallback receives an empty
        // list.
        if (deniedList.size() == 0) {
            Log.i("PermissionSdkRequest", "mDeniedList.size() == 0");
            if (grantedCallback != null) {
                Log.i("PermissionSdkRequest", "mDeniedList.size() == 0  mGranted != null");
                grantedCallback.onResult(grantedList);
                return;
            }
            return;
        }
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            // Only the denied subset is requested; the answer reaches this object only when the
            // Activity passes its onRequestPermissionsResult on.
            ActivityCompat.requestPermissions(activity, deniedList.toArray(new String[deniedList.size()]), 10009);
            Log.i("PermissionSdkRequest", "start_end");
        }else{
            Log.i("PermissionSdkRequest", "mDeniedList.size() == 0");
            // Without an Activity no request dialog can be started, so every missing permission is
            // reported as denied right away.
            PermissionCallback<List<String>> permissionCallback = deniedCallback;
            if (permissionCallback != null) {
                Log.i("PermissionSdkRequest", "mDeniedList.size() == 0 mDenied != null");
                deniedCallback.onResult(deniedList);
            }
        }

    }
}
