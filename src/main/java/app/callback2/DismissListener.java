/*
 * Single-method callback interface that is handed a View when a dismissal is reported.
 */
package app.callback2;

import android.view.View;

public interface DismissListener {
    void onDismiss(View view);
}
