/*
 * Base for MVP screens. onCreate sets the layout, binds views, stores getPresenter's result and
 * then calls init, so init can use both the views and the presenter. PermissionSdkRequest starts a
 * request whose granted or denied result goes to the listener from setOnGrantedListener.
 * onRequestPermissionsResult hands the system's answer to that request.
 */
package com.cocos.vs.core.base.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import app.sdk.core.base.mvp.AbstractPresenter;
import app.util.permission.PermissionRequest;

/**
 * The game platform's screen base: sets the content, binds its views, makes the presenter, then
 * runs init. PermissionSdkRequest asks for the storage the platform keeps its games in (needed
 * before Android 10 only) and tells the listener whether it was granted.
 */
public abstract class BaseMVPActivity<P extends AbstractPresenter> extends Activity {

    public interface OnGrantedListener {
        void onGranted();

        void onDenied();
    }

    public P presenter;
    public OnGrantedListener onGrantedListener;
    public PermissionRequest permissionRequest;

    public abstract int provideContentViewId();

    public abstract void bindView();

    public abstract P getPresenter();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        bindView();
        presenter = getPresenter();
        init();
    }

    public void setOnGrantedListener(OnGrantedListener onGrantedListener) {
        this.onGrantedListener = onGrantedListener;
    }

    public void PermissionSdkRequest() {
        permissionRequest = PermissionRequest.create(this)
                .setPermissions(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[0])
                .setGrantedCallback(granted -> {
                    // With no listener set, the callbacks do nothing.
                    if (onGrantedListener != null) {
                        onGrantedListener.onGranted();
                    }
                })
                .setDeniedCallback(denied -> {
                    if (onGrantedListener != null) {
                        onGrantedListener.onDenied();
                    }
                });
        permissionRequest.request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results reach a request only after PermissionSdkRequest has made one; before that they
        // stop here.
        if (permissionRequest != null) {
            permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
