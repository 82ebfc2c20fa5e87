/*
 * Callbacks delivering refreshed list data or a failure result to a view.
 */
package com.brivotec.chat.list;

import app.mvp.view.MvpView;

import java.util.List;

public interface RefreshMvpView<D, E> extends MvpView {

    void onRefreshData(List<D> result, boolean requestMore);
    void onRefreshFailed(E result);

}
