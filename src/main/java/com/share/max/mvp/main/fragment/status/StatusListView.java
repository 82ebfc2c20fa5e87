/*
 * Callbacks for a view that receives WhatsApp status feeds, with a clear flag, and reports its
 * last tab.
 */
package com.share.max.mvp.main.fragment.status;

import com.syvano.Feed;

import app.mvp.view.MvpView;

import java.util.List;

public interface StatusListView extends MvpView {
    void onLoadWhatsAppStatus(List<Feed> feeds, boolean clear);
    String getLastTab();
}
