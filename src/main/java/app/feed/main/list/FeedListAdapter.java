/*
 * Adapts a list of Feed items to holders built by a FeedHolderFactory, which also picks each
 * item's view type. Binding dispatches on the holder's class: hot chat room holders get the cached
 * rooms, category holders get the categories list, and all others get the header flag, the source,
 * the position, the feed and the click listener. Every holder also receives the readyCheck as its
 * visibility checker.
 */
package app.feed.main.list;

import android.view.ViewGroup;

import com.brivotec.domain.ChatRoom;
import com.syvano.Feed;
import com.syvano.FeedCategory;

import app.analytics2.AnalyticsEvents;
import app.feed.holder.FeedHolderFactory;
import app.feed.holder.FeedViewHolder;
import feed.category.CategoryFeedHolder;
import app.feed.chatroom.HotChatRoomHolder;
import feed.footer.RecommendUsersHolder;
import base.chat.ChatRoomCache;
import e.u.ui.CollectionUtils;
import app.ui.adapter2.ItemAdapter;

import java.util.List;

public class FeedListAdapter extends ItemAdapter<Feed, FeedViewHolder> {
    public FeedHolderFactory factory;
    /**
     * Must be set before a category holder binds; it is passed through as is.
     */
    public List<FeedCategory> categories;
    public String source = "";
    /**
     * Passed to feed holders through setFollowing; set by setHeaderVisible.
     */
    public boolean showTop;
    public ReadyCheck readyCheck;

    public FeedListAdapter(String source) {
        this(new FeedHolderFactory(), source);
    }
    public FeedListAdapter(FeedHolderFactory factory, String source) {
        this.factory = factory;
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    @Override
    public int getItemViewType(int position) {
        Feed feed = getItem(position);
        return FeedHolderFactory.getItemType(feed);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        Feed feed = getItem(position);
        if (holder != null) {
            holder.setVisibilityChecker(readyCheck);

            if (holder instanceof HotChatRoomHolder) {
                holder.setVisibilityChecker(readyCheck);
                List<ChatRoom> rooms = ChatRoomCache.getInstance().getRooms();
                ((HotChatRoomHolder) holder).bindRooms(rooms);
            } else if (holder instanceof CategoryFeedHolder) {
                CategoryFeedHolder categoryHolder = (CategoryFeedHolder) holder;
                categoryHolder.bindCategories(categories);
            } else {
                holder.setFollowing(showTop);
                holder.setPagePos(source);
                holder.attachLegacy(position, feed);
                holder.bindClick(feed, itemClickListener);
            }
        }
    }

    /**
     * Linear search by feedId returning the first match, or -1 for an empty list or no match; id
     * must not be null.
     */
    public int indexOfFeed(String id) {
        int index = -1;
        List<Feed> feeds = getItems();
        if (CollectionUtils.isNotEmpty(feeds)) {
            for (int i = 0; i < feeds.size(); i++) {
                Feed feed1 = getItem(i);
                if (id.equals(feed1.feedId)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public RecommendUsersHolder getLayoutConfig() {
        return factory.getPeopleCard();
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    /**
     * Logs a banner impression with this adapter's source only while the factory's web card exists
     * and its banner is showing.
     */
    public void reportFeedClick(Feed feed) {
        if (factory.getWebCard() != null && factory.getWebCard().isBannerShowing()) {
            AnalyticsEvents.logBannerImpression(feed.feedId,
                    "activity_h5", source);
        }
    }

    public void setHeaderVisible(boolean showTop) {
        this.showTop = showTop;
    }

    public void setReadyCheck(ReadyCheck readyCheck) {
        this.readyCheck = readyCheck;
    }

    public void setCompact(boolean compact) {
        factory.setCompactMode(compact);
    }
}
