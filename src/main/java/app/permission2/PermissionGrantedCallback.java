/*
 * Receives permission names; PermissionRequest passes the ones still not granted.
 */
package app.permission2;

public interface PermissionGrantedCallback {
    void onPermissionsGranted(String[] permissions);
}
