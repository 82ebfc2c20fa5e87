// Stand-in for androidx.appcompat's AppCompatDelegateImpl: the concrete delegate, built on its window and callback;
// AppCompatDelegate (stub) does the inflation work.
package androidx.appcompat.app;

import android.content.Context;
import android.view.Window;

class AppCompatDelegateImpl extends AppCompatDelegate {

    AppCompatDelegateImpl(Context context, Window window, AppCompatCallback callback) {
        super(context, window, callback);
    }
}
