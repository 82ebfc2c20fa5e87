/*
 * Declares the single callback through which a loading-capable view receives a fetched Family.
 */
package com.brivotec.family.main;

import com.brivotec.domain.Family;
import com.simple.mvp.views.LoadingMvpView;

public interface FamilyMainView extends LoadingMvpView {
    void onFetchFamily(Family family);
}
