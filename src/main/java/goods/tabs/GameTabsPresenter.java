/*
 * Supplies game tabs to a GameTabsView, using GameTabsCache when it has tabs and fetching from
 * GoodsRequest otherwise. Fetched tabs are cached and shown only when their list is non-empty;
 * anything else falls back to one default tab. loadTabs only fills the cache and touches no view.
 */
package goods.tabs;

import com.brivotec.store.domain.GameTabItem;
import com.brivotec.store.domain.GameTabs;
import com.brivotec.store.goods.store.GameTabsView;
import com.simple.mvp.SafePresenter;

import app.store.cache.GameTabsCache;
import store.goods.request.GoodsRequest;
import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GameTabsPresenter extends SafePresenter<GameTabsView> {

    /**
     * Static and view-free; cacheTabs skips a null or empty result.
     */
    public static void loadTabs() {
        new GoodsRequest().fetchGameTabs((error, tabs) -> cacheTabs(tabs));
    }

    public static void cacheTabs(GameTabs gameTabs) {
        if (gameTabs != null && !CollectionUtils.isEmpty(gameTabs.getList())) {
            GameTabsCache.getInstance().saveTabs(gameTabs);
        }
    }

    public final void showTabs(List<GameTabItem> list) {
        // An empty list leaves the tab bar unbuilt.
        if (!CollectionUtils.isEmpty(list)) {
            m().buildGameTabBar(list);
        }
    }

    public void refreshTabs() {
        // Cached tabs are shown with no network request; only a cache miss calls fetchTabs.
        if (GameTabsCache.getInstance().hasTabs()) {
            showCachedTabs();
        } else {
            fetchTabs();
        }
    }

    public final void showDefaultTabs() {
        List<GameTabItem> list = new ArrayList<>();
        // Fallback for an empty or failed fetch: a single tab named Ludo with type game_ludo,
        // which is never cached.
        list.add(new GameTabItem("Ludo", "game_ludo"));
        showTabs(list);
    }

    public final void showCachedTabs() {
        showTabs(GameTabsCache.getInstance().getTabs());
    }

    public final void fetchTabs() {
        new GoodsRequest().fetchGameTabs((error, tabs) -> {
            if (tabs != null && !CollectionUtils.isEmpty(tabs.getList())) {
                // Cached before being shown, so the next refreshTabs takes the cache path.
                cacheTabs(tabs);
                showTabs(tabs.getList());
            } else {
                showDefaultTabs();
            }
        });
    }
}
