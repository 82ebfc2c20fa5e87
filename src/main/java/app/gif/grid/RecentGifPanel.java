/*
 * Recent-gifs page. It loads the stored recent list with load-more disabled and registers on the
 * event bus. A CacheKey posted there, as TrendingGifPanel does on click, moves to the front
 * through onEventMainThread. Its own clicks trigger the same move after a delay. onFirstLoad
 * unregisters it from the bus.
 */
package app.gif.grid;

import app.core.CacheKey;
import app.error2.RequestError;
import app.query.DataQuery;
import e.u.ui.callback.ItemClickListener;

import java.util.List;

public class RecentGifPanel extends GifGridPanel {

    @Override
    public void onItemClicked(CacheKey item, int position, ItemClickListener<CacheKey> listener) {
        super.onItemClicked(item, position, listener);
        // Runs 1000 ms later on the recycler view's message queue, moving the clicked item to the
        // front.
        this.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onEventMainThread(item);
            }
        }, 1000L);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // After this the bus no longer delivers posted CacheKeys to onEventMainThread.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadGifs() {
        this.gifLoader.getRecentGifs(new DataQuery<List<CacheKey>>() {
            @Override
            public void onComplete(RequestError error, List<CacheKey> result) {
                // The error argument is not checked. Whatever result arrives is passed to addAll2.
                gifGridAdapter.addAll2(result);
            }
        });
        this.recyclerView.setLoadMoreEnabled(false);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * The removal relies on CacheKey equality. An absent item removes nothing and is still
     * inserted first. For example, [a, b, c] with c gives [c, a, b].
     */
    public void onEventMainThread(CacheKey gid) {
        this.gifGridAdapter.getItems().remove(gid);
        this.gifGridAdapter.notifyDataSetChanged();
        this.gifGridAdapter.addFirst(gid);
    }
}
