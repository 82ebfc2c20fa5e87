// Stand-in for androidx.viewbinding's ViewBinding: a binding class gives the root view of its layout.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
