/*
 * Hook for activity resume events; PurchaseManager forwards its own onResume to one registered
 * listener.
 */
package iap.purchase;

import android.app.Activity;

public interface ActivityListener {
    void onResume(Activity activity);
}
