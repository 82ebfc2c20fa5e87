package com.share.max.mvp.user.badge.detail;

import com.brivotec.user.domain.Badge;
import com.simple.mvp.views.LoadingMvpView;

import java.util.List;

/**
 * The badge detail screen: shows a user's badges of one kind once loaded.
 */
public interface BadgeDetailView extends LoadingMvpView {

    void onBadgeDetail(List<Badge> badges);
}
