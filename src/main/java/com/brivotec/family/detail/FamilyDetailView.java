/*
 * Callbacks a family detail screen receives: the fetched family, a ranked user list, action
 * success and join-request state.
 */
package com.brivotec.family.detail;

import com.brivotec.domain.Family;
import com.simple.mvp.views.LoadingMvpView;
import com.syvano.TGUser;

import java.util.List;

public interface FamilyDetailView extends LoadingMvpView {
    void onFetchFamily(Family family);

    void onFetchRank(List<? extends TGUser> count);

    void onActionSuccess();

    void onRequestJoin(Family family, boolean isRequested);
}
