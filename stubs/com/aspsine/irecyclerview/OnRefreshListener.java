// Stand-in for the endless list library's refresh listener: called when the list is pulled down at its top.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
