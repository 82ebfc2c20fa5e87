/*
 * Callbacks TencentIM implements for user status query results and a refreshed login signature.
 */
package com.brivotec.imsdk.tencent;

import chat.router.ChannelSpec;
import app.mvp.view.MvpView;

import java.util.List;

public interface TencentStatusReceiver extends MvpView {
  void onQueryUserStatus(List<ChannelSpec> statuses);

  void onUpdateUserSignSuccess(String sign);
}
