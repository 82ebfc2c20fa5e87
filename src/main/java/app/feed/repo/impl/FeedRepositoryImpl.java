/*
 * Implements FeedRepository over two tables: the feed table, reached through an AsyncDao wrapping
 * FeedDao, and the check-in table, reached through CheckInFeedDao. loadFeeds reads the top 16
 * feeds of a category on a pooled background task and, for "trending", also picks today's
 * check-in. refreshFeeds stores server feeds for three category types and, once per instance,
 * trims stored rows of the category beyond the top 16. insertFeed, deleteFeedById and clearAll act
 * on the check-in table, while deleteFeed and updateFeed act on the feed table.
 */
package app.feed.repo.impl;

import com.syvano.Feed;

import app.cache.tables.CheckInFeedDao;
import app.cache.tables.FeedDao;
import app.feed.repo.FeedRepository;
import e.i0.v0.impression.ImpressionDispatcher;
import e.i0.v0.impression2.ImpressionDispatcher2;
import app.userconfig.LanguageManager;
import app.dao.async.AsyncDao;
import app.thread.AsyncDbTask;
import app.thread.VoidDbTask;
import e.u.ui.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedRepositoryImpl implements FeedRepository {
    public AsyncDao<Feed> feedDao = AsyncDao.create(FeedDao.class);
    public CheckInFeedDao checkInDao = new CheckInFeedDao();
    /**
     * Set by the first refreshFeeds task and never reset, so the trim runs at most once per
     * repository instance.
     */
    public boolean trendingLoaded = false;

    @Override
    public void clearAll() {
        // 删除所有历史checkin
        checkInDao.clearCheckIns();
    }

    @Override
    public void deleteFeed(Feed feed) {
        if (null != feed) {
            feedDao.delete("id=?", new String[]{feed.feedId});
        }
    }

    @Override
    public void deleteFeedById(String id) {
        // delete from check-in feeds
        checkInDao.deleteCheckIn(id);
    }

    @Override
    public void updateFeed(Feed feed) {
        if (null != feed) {
            feedDao.update(feed, "id=?", new String[]{feed.feedId});
        }
    }

    @Override
    public FeedDao getFeedDao() {
        // The cast relies on the AsyncDao built from FeedDao.class handing back a FeedDao.
        return (FeedDao) feedDao.getDao();
    }

    @Override
    public void insertFeed(Feed feed) {
        checkInDao.insertCheckIn(feed);
    }

    @Override
    public void addFeeds(final List<Feed> feeds) {
        // Only removes rows: each given feed's row is deleted from the feed table, then every
        // check-in is cleared; nothing from the list is inserted here.
        new VoidDbTask() {
            @Override
            public Void compute() {
                // delete the given feeds
                for (Feed feed : feeds) {
                    feedDao.delete("id=?", new String[]{feed.feedId});
                }

                // delete all checked in feed
                checkInDao.deleteAll();
                return null;
            }
        }.execute();
    }

    @Override
    public void loadFeeds(final String category, final FeedCallback callback) {
        // Filled on the worker thread in compute and read in onResult, which runs after compute;
        // only the first entry reaches the callback.
        final List<Feed> todayFeeds = new ArrayList<>();

        new AsyncDbTask<List<Feed>>() {
            @Override
            public void onResult(List<Feed> feeds) {
                if (null != callback) {
                    callback.onLoaded(feeds, todayFeeds.size() > 0 ? todayFeeds.get(0) : null);
                }
            }

            @Override
            public List<Feed> compute() {
                ImpressionDispatcher.getInstance().refreshCategory(category);
                ImpressionDispatcher2.getInstance().refreshCategory(category);

                String lang;
                // "follow" feeds are read without a language filter; every other category filters
                // on the current language code.
                if ("follow".equals(category)) {
                    lang = "";
                } else {
                    if ("trending".equals(category)) {
                        loadTodayCheckIns(todayFeeds);
                    }

                    lang = LanguageManager.getInstance().getLanguageCode();
                }

                FeedDao dao = (FeedDao) feedDao.getDao();
                // 16 is the same row count that refreshFeeds keeps when it trims.
                return dao.getTopFeeds(category, lang, 16);
            }
        }.executeWithPool();
    }

    @Override
    public void refreshFeeds(final List<Feed> data, final String category) {
        // Only "follow", "trending" and "nearby", in any letter case, are stored; other categories
        // are ignored entirely.
        if (isValidType(category)) {
            new VoidDbTask() {
                @Override
                public Void compute() {
                    if (!trendingLoaded) {
                        trendingLoaded = true;
                        FeedDao dao = (FeedDao) feedDao.getDao();

                        List<Feed> feeds = dao.getByCategoryAndLang(category, LanguageManager.getInstance().getLanguageCode(), null);
                        // clear dirty data
                        if (feeds.size() > 16) {
                            feeds.removeAll(dao.getTopFeeds(category, LanguageManager.getInstance().getLanguageCode(), 16));
                            dao.deleteFeeds(feeds);
                        }
                    }

                    // New data is inserted after the trim, so the trim never removes the fresh
                    // feeds.
                    feedDao.getDao().insertAll(data);
                    return null;
                }
            }.execute();
        }
    }

    public final boolean isValidType(String type) {
        return "follow".equalsIgnoreCase(type)
                || "trending".equalsIgnoreCase(type)
                || "nearby".equalsIgnoreCase(type);
    }

    /**
     * Walks stored check-ins in query order, deleting each one not dated today, until it finds the
     * first one dated today. That one is added and the scan stops, so later entries are neither
     * added nor deleted.
     */
    public final void loadTodayCheckIns(List<Feed> todayFeeds) {
        List<Feed> feeds = checkInDao.queryAll();
        // An empty or null table leaves todayFeeds empty, so the callback receives null for
        // today's feed.
        if (!CollectionUtils.isNotEmpty(feeds)) {
            return;
        }

        // Today is formatted as yyyy-MM-dd in the default time zone and compared as a string with
        // checkInAt.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String today = formatter.format(new Date());
        for (Feed feed : feeds) {
            if (feed.checkInAt.equals(today)) {
                todayFeeds.add(feed);
                return;
            } else {
                // remove history check-in feed
                checkInDao.deleteCheckInById(feed.feedId);
            }
        }
    }
}
