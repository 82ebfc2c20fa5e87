/*
 * Supplies two pages to a ViewPager: recent gifs at position 0 and trending at 1, each built by
 * its panel's createView with the shared click listener. When no user is logged in, construction
 * starts fetching the first trending page before any view exists.
 */
package app.gif.grid;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.core.CacheKey;
import app.userconfig.UserSession;
import e.u.ui.callback.ItemClickListener;

public final class GifPagerAdapter extends PagerAdapter {
    /**
     * Both panels are created once and reused. Instantiating a page again calls createView on the
     * same panel, which replaces its recyclerView and adapter.
     */
    public RecentGifPanel recentPanel = new RecentGifPanel();
    public TrendingGifPanel trendingPanel = new TrendingGifPanel();
    public final ItemClickListener<CacheKey> gifListener;

    public GifPagerAdapter(ItemClickListener<CacheKey> gifListener) {
        this.gifListener = gifListener;
        if (!UserSession.getInstance().isLoggedIn()) {
            this.trendingPanel.loadFirstPage();
        }
    }
  
    /**
     * Calls onFirstLoad on the recent panel, which for RecentGifPanel unregisters it from the
     * event bus.
     */
    public void releaseRecentPanel() {
        if (recentPanel != null) {
            recentPanel.onFirstLoad();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view that createView returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every position other than 0 gets the trending panel.
        GifGridPanel gridPanel = position == 0 ? recentPanel : trendingPanel;
        return gridPanel.createView(container, position, gifListener);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
