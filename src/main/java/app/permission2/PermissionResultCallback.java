/*
 * Receives a request code, the requested permissions and their matching grant results.
 */
package app.permission2;

import androidx.annotation.NonNull;

public interface PermissionResultCallback {
    void onResult(int reqCode, @NonNull String[] permissions,
                          @NonNull int[] grantResults);
}
