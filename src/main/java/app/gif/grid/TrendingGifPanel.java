/*
 * Trending page with paging. pageIndex holds the next page to request: it goes up at each fetch
 * and comes back down when a fetch reports an error, so that page is asked for again.
 * loadFirstPage can prefetch page 0 before the view exists. TrendingGifFirstPage then either feeds
 * the adapter or parks the results in trendingGifs, which loadGifs drains when the grid is
 * created. Later pages come from the recycler's load-more callback through TrendingGifCallback,
 * which reaches the panel through WeakHostListener. Clicks post the CacheKey on the event bus,
 * where RecentGifPanel receives it.
 */
package app.gif.grid;

import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.syvano.list.footerview.BelvaLinFooter;

import app.analytics2.AnalyticsEvents;
import app.core.CacheKey;
import app.error2.RequestError;
import app.query.DataQuery;
import e.u.ui.CollectionUtils;
import e.u.ui.callback.ItemClickListener;
import lib.weak.ref.host.listener.base.WeakHostListener;

import java.util.List;

public class TrendingGifPanel extends GifGridPanel {

    public int pageIndex = 0;
    /**
     * Stays null until loadGifs runs. TrendingGifFirstPage uses that to tell whether the grid
     * exists yet.
     */
    public TrendingGifCallback gifCallback;
    public List<CacheKey> trendingGifs = null;
    /**
     * While the prefetch is outstanding, loadGifs skips its own initial fetch, and the prefetch
     * callback fills the grid instead.
     */
    private boolean firstPagePending = false;

    @Override
    public void onItemClicked(CacheKey item, int position, ItemClickListener<CacheKey> listener) {
        super.onItemClicked(item, position, listener);
        // Posted after the base handling, so the caller's listener and removeRecord run first.
        de.greenrobot.event.EventBus.getDefault().post(item);
    }

    @Override
    public void loadGifs() {
        this.gifCallback = new TrendingGifCallback(this);
        this.recyclerView.setLoadMoreEnabled(true);
        this.recyclerView.setLoadMoreFooterView(new BelvaLinFooter(this.recyclerView.getContext()));
        this.recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The post-increment requests the current page and then advances. For example,
                // pageIndex 1 requests page 1 and becomes 2.
                gifLoader.fetchTrending(TrendingGifPanel.this.pageIndex++, null, gifCallback);
            }
        });

        // The prefetched page arrived before the grid existed, so it is added now. It is then
        // cleared so that a later createView does not add it twice.
        if (CollectionUtils.isNotEmpty(this.trendingGifs)) {
            this.gifGridAdapter.addAll2(this.trendingGifs);
            this.trendingGifs.clear();
            return;
        }
        if (this.firstPagePending) {
            return;
        }
        gifLoader.fetchTrending(this.pageIndex++, null, gifCallback);
    }

    public void loadFirstPage() {
        // Runs before any view exists, moving pageIndex from 0 to 1. The result is stored in
        // trendingGifs, or shown directly if the grid has already been loaded.
        this.firstPagePending = true;
        gifLoader.fetchTrending(this.pageIndex++, null, new TrendingGifFirstPage(this));
    }

    public static class TrendingGifFirstPage extends TrendingGifCallback {
        public TrendingGifFirstPage(TrendingGifPanel host) {
            super(host);
        }

        @Override
        public void onGifsLoaded(List<CacheKey> results) {
            if (isHostAlive()) {
                TrendingGifPanel host = getHost();
                // Cleared on every live callback, including an empty or failed one.
                host.firstPagePending = false;
                // A non-null gifCallback means loadGifs has run and the grid exists, so results go
                // straight to the adapter. Otherwise they are stored for loadGifs.
                if (host.gifCallback != null) {
                    super.onGifsLoaded(results);
                } else {
                    host.trendingGifs = results;
                }
            }
        }
    }

    public static class TrendingGifCallback extends WeakHostListener<TrendingGifPanel> implements DataQuery<List<CacheKey>> {
        public TrendingGifCallback(TrendingGifPanel host) {
            super(host);
        }

        /**
         * Calls A() on the recycler while the panel is alive, then adds non-empty results to the
         * grid and logs pageIndex. Null or empty results add nothing. Any exception is printed and
         * swallowed, so it never reaches the repository's caller.
         */
        public void onGifsLoaded(List<CacheKey> results) {
            try {
                TrendingGifPanel thiz = getHost();
                if (thiz != null) {
                    thiz.recyclerView.A();
                }
                if (CollectionUtils.isNotEmpty(results)) {
                    // By now pageIndex is already past the requested page, so fetching page 2 logs
                    // 3. It logs 0 once the panel is gone.
                    AnalyticsEvents.logCommentLoadGifTrending(thiz != null ? thiz.pageIndex : 0);
                    if (!(thiz == null || thiz.gifGridAdapter == null)) {
                        thiz.gifGridAdapter.addAll2(results);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onComplete(RequestError error, List<CacheKey> results) {
            // Undoes the increment made at fetch time, so the next load-more asks for the same
            // page again. For example, a failed page 3 leaves pageIndex at 3. The results are
            // still passed on afterwards.
            if (error != null && getHost() != null) {
                getHost().pageIndex--;
            }
            onGifsLoaded(results);
        }
    }
}
