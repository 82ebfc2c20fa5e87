/*
 * Shows the default chat banners on the recharge page. onCreate keeps the root layout weakly, tags
 * the banner tracker with the "recharge" source, attaches the presenter and requests banners. When
 * banners arrive, the banner layout is inflated into the root if it is still alive, bound, and set
 * scrolling. onDestroyView detaches the presenter, drops the reference and stops scrolling.
 */
package com.brivotec.recharge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brivotec.chat.R;
import com.brivotec.chat.list.mvp.ChatBannerMvpView;
import com.brivotec.domain.ChatBanner;

import app.error2.RequestError;
import app.recharge.view.RechargeViewManager;
import e.u.ui.CollectionUtils;
import app.chatroom.banner.ChatBannerManager;
import chat.list.presenter.ChatBannerPresenter;

import java.lang.ref.WeakReference;
import java.util.List;

public class RechargeBannerHandler implements RechargeViewManager.ViewLifecycle, ChatBannerMvpView {

    /**
     * A weak reference, so this handler does not keep the layout alive after its view is gone.
     */
    public WeakReference<FrameLayout> bannerLayout;
    public ChatBannerPresenter bannerPresenter = new ChatBannerPresenter();
    public ChatBannerManager bannerTracker = new ChatBannerManager();

    @Override
    public void onCreate(FrameLayout root) {
        // A null root leaves the presenter unattached and bannerLayout null, and onFetchBanner
        // then finds no layout.
        if (root == null) {
            return;
        }
        this.bannerLayout = new WeakReference<>(root);
        bannerTracker.setSource("recharge");
        this.bannerPresenter.attach(root.getContext(), this);
        this.bannerPresenter.loadDefaultBanners();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onFetchBanner(RequestError error, List<ChatBanner> banners) {
        // An empty or null list ends here whatever the error, so nothing is inflated.
        if (CollectionUtils.isEmpty(banners)) {
            return;
        }
        WeakReference<FrameLayout> reference = bannerLayout;
        // The layout may already be collected or cleared by onDestroyView. In that case the
        // banners are dropped.
        if (reference != null && reference.get() != null) {
            FrameLayout banner = reference.get();
            View bannerView = LayoutInflater.from(banner.getContext()).inflate(R.layout.chat_layout_banner, banner, true);
            this.bannerTracker.initViews(bannerView);
            this.bannerTracker.bindBanners(banners);
            this.bannerTracker.startAutoScroll();
        }
    }

    @Override
    public void onDestroyView() {
        bannerPresenter.detach();
        // bannerLayout is still null when onCreate received no root.
        if (bannerLayout != null) {
            bannerLayout.clear();
        }
        bannerTracker.stopAutoScroll();
    }
}
