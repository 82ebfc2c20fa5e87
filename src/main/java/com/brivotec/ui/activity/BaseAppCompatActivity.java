/*
 * Localized AppCompat activity base that adds one-shot listeners for permission requests and
 * activity results. A caller registers a listener and starts the request; the matching system
 * callback forwards the result and clears the listener. A new registration made before the result
 * arrives replaces the earlier one.
 */
package com.brivotec.ui.activity;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.permission2.PermissionResultCallback;
import e.u.ui.ActivityHelper;

public abstract class BaseAppCompatActivity extends LocalizeAppCompatActivity {
    public ActivityResultListener resultListener;

    public void requestPermissions(final String[] permissions, PermissionResultCallback callback) {
        setPermissionListener(callback);
        // Every request uses request code 0; the stored listener gets whatever result arrives
        // next.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener is used for a single result only
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
            resultListener = null;
        }
    }

    @Override
    public void onDestroy() {
        ActivityHelper.unregister(this);
        super.onDestroy();
    }


    public PermissionResultCallback permissionListener;

    public BaseAppCompatActivity setPermissionListener(PermissionResultCallback permissionListener) {
        this.permissionListener = permissionListener;
        return this;
    }

    public void setResultListener(ActivityResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty permissions array skips the callback and leaves the listener registered for a
        // later result.
        if (permissions != null && permissions.length > 0) {
            if (permissionListener != null) {
                permissionListener.onResult(requestCode, permissions, grantResults);
            }

            permissionListener = null;
        }
    }


    /**
     * Receives one result set through setResultListener before it is cleared.
     */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
