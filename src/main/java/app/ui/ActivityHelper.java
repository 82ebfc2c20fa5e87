/*
 * Checks Play in-app update status for the app and starts the update flow on the given activity
 * when an update is in progress, or available with immediate updates allowed.
 */
package app.ui;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;

import app.core.ui.context.AppContextHolder;

public class ActivityHelper {

    public static void showPromoDialog(final Activity activity) {
        // A missing or finishing activity cannot host the update flow, so nothing is queried.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(AppContextHolder.getContext());
        if (appUpdateManager == null) {
            return;
        }

        final Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
        if (task == null) {
            return;
        }

        task.addOnSuccessListener(info -> {
            // 3: update already in progress, 2: update available; 1: immediate update type
            int availability = info.updateAvailability();
            boolean isUpdateInProgress = availability == 3;
            boolean isImmediateUpdateAllowed = availability == 2 && info.isUpdateTypeAllowed(1);
            if (isUpdateInProgress || isImmediateUpdateAllowed) {
                try {
                    // Immediate update type again; the activity receives the result in
                    // onActivityResult with request code 288, and any exception from starting the
                    // flow is only printed.
                    appUpdateManager.startUpdateFlowForResult(info, 1, activity, 288);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
