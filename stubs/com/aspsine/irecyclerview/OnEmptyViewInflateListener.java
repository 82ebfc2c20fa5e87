// Stand-in for the endless list library's listener told when the empty view is first inflated.
package com.aspsine.irecyclerview;

import android.view.View;

public interface OnEmptyViewInflateListener {
    void onInflate(View emptyView);
}
