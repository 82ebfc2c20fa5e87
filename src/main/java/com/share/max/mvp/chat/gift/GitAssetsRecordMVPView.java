/*
 * Callback through which the gift record fetch returns its two count strings.
 */
package com.share.max.mvp.chat.gift;

import app.mvp.view.MvpView;

public interface GitAssetsRecordMVPView extends MvpView {
  void onFetchGiftRecordSuccess(String ct, String cr);
}
