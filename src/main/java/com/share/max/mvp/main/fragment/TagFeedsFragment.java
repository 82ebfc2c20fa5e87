/*
 * Reuses the feed list for one tag. newInstance stores the category and tag and uses the tag id as
 * feedType, while getFeedType reports "new_tag" or "tag" depending on isNewTag. The host
 * TagFeedsActivity can hold back requests through canFetchFeed, which gates reloadFeeds. When a
 * network refresh comes back empty while fetching is blocked, pendingAdultCheck makes later
 * refreshes return an empty list until onOpen18Result clears it. Non-empty results set the
 * activity title and mark each feed's source.
 */
package com.share.max.mvp.main.fragment;

import androidx.fragment.app.FragmentActivity;

import com.share.max.R;
import com.share.max.mvp.main.TagFeedsActivity;
import com.syvano.CateTag;
import com.syvano.Feed;
import com.syvano.FeedCategory;

import e.u.ui.CollectionUtils;
import app.error2.RequestError;

import java.util.Collections;
import java.util.List;

/** 按 tag ID 请求的feed列表 */
public class TagFeedsFragment extends FeedsFragment {
    public CateTag tag;
    public FeedCategory category;

    public boolean pendingAdultCheck = false;
    public boolean isNewTag = false; // 判断是否是最新的tag

    @Override
    public String getFeedType() {
        return isNewTag ? "new_tag" : "tag";
    }

    @Override
    public void onBeforeBind() {
        super.onBeforeBind();
        if (presenter != null) {
            // The presenter's sort key is "new" for the newest-tag list and "fresh" otherwise.
            String sort = isNewTag ? "new" : "fresh";
            presenter.setTag(sort);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.hot_tag_feeds_fragment;
    }

    /**
     * Fills a fragment passed in by the caller and sets no arguments bundle, so the parent's
     * onCreate leaves feedType as the tag id.
     */
    public static TagFeedsFragment newInstance(FeedCategory category, CateTag tag, TagFeedsFragment fragment) {
        fragment.category = category;
        fragment.tag = tag;
        fragment.feedType = tag.id;
        return fragment;
    }

    /**
     * Defers to the host when it is a TagFeedsActivity; any other host always allows fetching.
     */
    public final boolean canFetchFeed() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof TagFeedsActivity) {
            final TagFeedsActivity tagActivity = (TagFeedsActivity) activity;
            return tagActivity.canFetchFeed();
        }

        return true;
    }

    public final void updateTagTitle(String tagName) {
        if (getActivity() instanceof TagFeedsActivity) {
            ((TagFeedsActivity) getActivity()).setTagTitle(tagName);
        }
    }

    /**
     * 等待 18+ 确认时不发起请求, 直接返回空数据。
     */
    @Override
    public void doRefresh() {
        if (pendingAdultCheck) {
            // The empty result is delivered after 200 ms through onRefreshData as a network load,
            // which stops the refresh without a request.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefreshData(Collections.EMPTY_LIST, false);
                }
            }, 200);
            return ;
        }

        super.doRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onOpen18Result() {
        // 执行刷新逻辑
        pendingAdultCheck = false;
        recyclerView.setRefreshing(true);
    }

    @Override
    public void onRefreshData(List<Feed> feeds, boolean isLoadFromCache) {
        // The first feed's tag names the title, and every feed gets "new_tag" or "tag" as its
        // feedSource before the parent processes the list.
        if (CollectionUtils.isNotEmpty(feeds)) {
            Feed feed = feeds.get(0);
            CateTag cateTag = feed.getCateTag();
            updateTagTitle(cateTag.name);

            String sort = isNewTag
                    ? "new_tag"
                    : "tag";

            for (Feed feed1 : feeds) {
                feed1.feedSource = sort;
            }
        } else if (!isLoadFromCache && !canFetchFeed()) {
            pendingAdultCheck = true;
        }
        super.onRefreshData(feeds, isLoadFromCache);
    }

    @Override
    public void onRefreshFailed(RequestError error) {
        FragmentActivity activity = getActivity();
        // Only a non-adult category shows the normal failure handling. Otherwise, or when hosted
        // elsewhere, loading just stops.
        if (activity instanceof TagFeedsActivity && !((TagFeedsActivity) activity).isAdultCategoryId()) {
            super.onRefreshFailed(error);
        } else {
            finishLoading();
        }
    }

    @Override
    public void reloadFeeds() {
        if (canFetchFeed()) {
            super.reloadFeeds();
        }
    }

    @Override
    public void onPrepareFeeds(List<Feed> data) {
        // A non-empty network result replaces the whole list instead of being put on top of older
        // items.
        if (CollectionUtils.isNotEmpty(data)) {
            adapter.clear();
        }
    }

    @Override
    public void initAdapter() {
        // Arms needsTrim and starts loading as soon as the adapter exists, subject to
        // canFetchFeed.
        super.initAdapter();
        needsTrim = true;
        reloadFeeds();
    }
}
