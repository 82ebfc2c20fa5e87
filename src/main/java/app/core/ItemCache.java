/*
 * Process-wide holder of one Item list that replaceItems swaps wholesale.
 */
package app.core;

import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemCache {

    public final List<Item> items = new ArrayList<>();

    public static volatile ItemCache instance;

    public static synchronized ItemCache getInstance() {
        if (instance == null) {
            synchronized (ItemCache.class) {
                if (instance == null) {
                    instance = new ItemCache();
                }
            }
        }

        return instance;
    }


    public void replaceItems(List<Item> updates) {
        // Clearing comes first, so a null or empty update leaves the cache empty rather than
        // unchanged.
        this.items.clear();

        if (CollectionUtils.isNotEmpty(updates)) {
            this.items.addAll(updates);
        }
    }

}
