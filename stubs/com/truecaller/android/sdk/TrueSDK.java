// Stand-in for the TrueCaller SDK, a sign-in service. This machine has no TrueCaller app: the
// account is the setting truecaller.signin.account ("phone,first name,last name[,email]", a system
// property). getUserProfile opens TrueProfileActivity, which answers OK with that account or
// cancelled with none; onActivityResultObtained hands the answer to the callback.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;

public class TrueSDK {
    public static final int REQUEST_CODE = 100;
    static TrueSDK instance;

    public final TrueSdkScope scope;

    TrueSDK(TrueSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TrueSdkScope scope) {
        instance = new TrueSDK(scope);
    }

    public static TrueSDK getInstance() {
        return instance;
    }

    /** The profile screen can always be shown here. */
    public boolean isUsable() {
        return true;
    }

    public void getUserProfile(Activity activity) {
        activity.startActivityForResult(new Intent(activity, TrueProfileActivity.class), REQUEST_CODE);
    }

    public boolean onActivityResultObtained(Activity activity, int resultCode, Intent data) {
        String account = data != null ? data.getStringExtra(TrueProfileActivity.SETTING) : null;
        if (resultCode != Activity.RESULT_OK || account == null) {
            scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_USER_DENIED));
            return false;
        }
        String[] parts = account.split(",", -1);
        TrueProfile profile = new TrueProfile();
        profile.phoneNumber = parts[0];
        profile.firstName = parts.length > 1 ? parts[1] : "";
        profile.lastName = parts.length > 2 ? parts[2] : "";
        profile.email = parts.length > 3 ? parts[3] : "";
        scope.callback.onSuccessProfileShared(profile);
        return true;
    }
}
