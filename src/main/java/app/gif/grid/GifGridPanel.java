/*
 * Base for one page of the gif picker. createView inflates an XRecyclerView, gives it a grid of
 * columnCount columns and a GifGridAdapter sized by ColumnItemSizer, and then calls the subclass's
 * loadGifs before adding the view to the container. Clicks are routed through onItemClicked, which
 * forwards to the caller's listener and then asks the repository to remove the record.
 * recyclerView and gifGridAdapter are set only inside createView, so subclasses that use them in
 * loadGifs rely on that order.
 */
package app.gif.grid;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.XRecyclerView;
import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;
import com.share.max.R;

import app.core.CacheKey;
import app.gif.GifRepository;
import app.gif.popup.layout.ColumnItemSizer;
import e.u.ui.callback.ItemClickListener;

public abstract class GifGridPanel {

    public XRecyclerView recyclerView;
    public GifGridAdapter gifGridAdapter;

    /**
     * Each panel creates its own repository instance.
     */
    public GifRepository gifLoader = new GifRepository();
    /**
     * Must be set before createView, because both the layout manager and the sizer read it there.
     */
    public int columnCount = 4;

    public View createView(ViewGroup container, int index, ItemClickListener<CacheKey> listener) {
        // Wraps the caller's listener so that a subclass override of onItemClicked runs on every
        // click.
        ItemClickListener <CacheKey> itemListener = new ItemClickListener<CacheKey>() {
            @Override
            public void onClick(CacheKey item, int position) {
                onItemClicked(item, position, listener);
            }
        };
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        this.recyclerView = (XRecyclerView) inflater.inflate(R.layout.trending_gif_fragment_layout, container, false);
        this.recyclerView.setLayoutManager(new FixedGridLayoutManager(container.getContext(), columnCount));
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.recyclerView.setElevation(0f);
        }
        // false selects the plain grid item layout rather than the search one.
        this.gifGridAdapter = new GifGridAdapter(new ColumnItemSizer(columnCount), false);
        this.gifGridAdapter.setOnItemClickListener(itemListener);
        this.recyclerView.setAdapter(this.gifGridAdapter);
        // Pull-to-refresh is turned off. Each subclass decides about load-more in its own
        // loadGifs.
        this.recyclerView.setRefreshEnabled(false);

        // Runs after the adapter is attached, so results can go straight into gifGridAdapter. The
        // view is added to the container only afterwards.
        loadGifs();
        container.addView(this.recyclerView);
        return this.recyclerView;
    }

    /**
     * The listener may be null. removeRecord still runs either way.
     */
    public void onItemClicked(CacheKey item, int position, ItemClickListener<CacheKey> listener) {
        if (listener != null) {
            listener.onClick(item, position);
        }
        gifLoader.removeRecord(item);
    }

    /**
     * Empty hook. RecentGifPanel overrides it.
     */
    public void onFirstLoad() {

    }

    public abstract void loadGifs();
}
