/*
 * Holds check-in cards aside from a feed list and later reinserts them at its head.
 * filterCheckinCards removes every card of type checkin_card_v1 from the list it is given, stores
 * it in the repository and queues it in pendingFeeds. The card is queued at once when the filter
 * returns a non-null value for it, or otherwise once its image loads. mergePendingFeed later puts
 * the first queued card at the front of the current list when its check-in time matches the first
 * feed's refresh time, then empties the queue. The listener is told of each removal and insertion.
 */
package app.checkin;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.syvano.Feed;

import app.feed.repo.FeedRepository;
import app.userconfig.UserSession;
import app.feedimage.FeedImageLoader;
import e.u.ui.CollectionUtils;
import e.u.ui.event.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckinFeedCache {
	public final List<Feed> pendingFeeds = new ArrayList<>();
	public StoriesView.CheckinListener checkinListener;
	public final FeedRepository feedActions;
	public StoriesView.CheckinFilter checkinFilter;

	public CheckinFeedCache(@NonNull FeedRepository dao) {
		feedActions = dao;
	}

	/**
	 * 	判断是否为签到卡片,并将签到卡片从正常位置删除
	 */
	public void filterCheckinCards(List<Feed> feeds) {
		if (CollectionUtils.isNotEmpty(feeds)) {
			Iterator<Feed> it = feeds.iterator();

			while (it.hasNext()) {
				Feed feed = it.next();
				if ("checkin_card_v1".equals(feed.type)) {
					// Removing through the iterator keeps the loop valid; removing from the list
					// directly would throw ConcurrentModificationException.
					it.remove();

					//只保留一个签到卡
					pendingFeeds.clear();
					// The repository is cleared before each insert, so when one list holds several
					// check-in cards only the last one stays stored.
					feedActions.clearAll();
					feedActions.insertFeed(feed);

					if (checkinListener != null) {
						checkinListener.onFeedRemoved(feed);
					}

					addPendingFeed(feed);
				}
			}
		}
	}

	public List<Feed> getPendingFeeds() {
		return pendingFeeds;
	}

	public void addPendingFeed(Feed pendingFeed) {
		StoriesView.CheckinFilter checkinFilter = this.checkinFilter;
		// feeds known to the filter are added right away, others only after their image loaded
		Object statistic = null;
		if (checkinFilter != null) {
			statistic = checkinFilter.loadBitmap(pendingFeed.feedId);
		}
		// Only a non-null value from the filter counts as known. Without a filter, every card
		// takes the image-loading path.
		if (statistic != null) {

			pendingFeeds.add(pendingFeed);
			return;
		}

		//预加载图片,加载成功才加入待插入列表
		FeedImageLoader.getInstance().loadAsync(pendingFeed, null, true, new FeedImageLoader.LoadCallback() {
			@Override
			public void onLoaded(Feed feed, Bitmap bitmap) {
				if (bitmap != null) {
					// This add happens whenever the load finishes, so a card may join the queue
					// after mergePendingFeed has already run and emptied it.
					pendingFeeds.add(feed);
				} else {
					// 图片加载失败,上报事件
					Bundle params = new Bundle();
					params.putBoolean("has_login", UserSession.getInstance().isLoggedIn());
					params.putString("check_in_id", feed.checkCardId);
					EventTracker.getInstance().logEvent("check_in_failed", params);
				}
			}
		});
	}


	public void mergePendingFeed(List<Feed> curFeeds) {
		if (pendingFeeds.size() > 0) {

			Feed pendingFeed = pendingFeeds.get(0);

			// Only index 0 of the queue is considered. Any further pending cards are dropped by
			// the clear below, whether or not the first one matched.
			if (pendingFeed.checkInAt.equals(curFeeds.get(0).refreshAt)) {
				curFeeds.add(0, pendingFeed);

				if (checkinListener != null) {
					checkinListener.onFeedAdded(pendingFeed);
				}

				// Once the card is shown in the list, it is deleted from the repository by its id.
				feedActions.deleteFeedById(pendingFeed.feedId);
			}
			pendingFeeds.clear();
		}

	}

	public CheckinFeedCache setCheckinListener(StoriesView.CheckinListener listener) {
		this.checkinListener = listener;
		return this;
	}

	public CheckinFeedCache setCheckinFilter(StoriesView.CheckinFilter filter) {
		checkinFilter = filter;
		return this;
	}
}
