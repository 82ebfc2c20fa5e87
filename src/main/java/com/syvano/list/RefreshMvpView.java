/*
 * Callbacks a list view receives for loaded pages and for failures.
 */
package com.syvano.list;

import app.mvp.view.MvpView;

import java.util.List;

public interface RefreshMvpView<D, E> extends MvpView {
    void onRefreshData(List<D> data, boolean loadMore);

    void onRefreshFailed(E e);
}
