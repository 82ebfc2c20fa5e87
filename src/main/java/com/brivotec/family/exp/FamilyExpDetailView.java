/*
 * Callbacks for the experience screen: countdown text updates, a refetch request and fetch
 * completion.
 */
package com.brivotec.family.exp;

import com.simple.mvp.views.LoadingMvpView;

public interface FamilyExpDetailView extends LoadingMvpView {
    void onUpdateTime(String timeDown);

    void onRefreshExp();

    void onFetchExpComplete();

}
