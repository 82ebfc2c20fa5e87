package com.simple.mvp.views;

import java.util.List;

/**
 * A list view that is refreshed and then grows page by page.
 */
public interface RefreshAndLoadMvpView<T> extends RefreshMvpView<T> {
    /**
     * Called with the items of the next page, to be appended.
     */
    void onLoadMoreDataSet(List<T> datas);
}
