/*
 * View callback that receives banners, or the error when fetching them fails.
 */
package com.brivotec.chat.list.mvp;

import com.brivotec.domain.ChatBanner;

import app.error2.RequestError;
import app.mvp.view.MvpView;

import java.util.List;

public interface ChatBannerMvpView extends MvpView {
    void onFetchBanner(RequestError requestError, List<ChatBanner> list);
}
