/*
 * Callbacks through which the explore presenter delivers countries and room labels to the explore
 * screen, which replaces its adapter contents with each list.
 */
package com.share.max.mvp.main.bottomnav.explore;

import com.brivotec.domain.RoomLabel;
import com.syvano.TGCountry;

import app.mvp.view.MvpView;

import java.util.List;

public interface MainExploreView extends MvpView {
    void onFetchCountries(List<TGCountry> countries);

    void onFetchRoomLabel(List<RoomLabel> roomLabels);
}
