/*
 * Receives one boolean telling whether a permission request ended granted.
 */
package app.permission2;

public interface PermissionCallback {
    void onRequestResult(boolean granted);
}
