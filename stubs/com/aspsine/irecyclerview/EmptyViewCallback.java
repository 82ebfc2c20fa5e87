// Stand-in for the endless list library's callback told when the empty view is first inflated.
package com.aspsine.irecyclerview;

import android.view.View;

public interface EmptyViewCallback {
    void onEmptyViewInflated(View emptyView);
}
