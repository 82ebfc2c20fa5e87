/*
 * Fans Goods events out to registered listeners through one shared instance: addListener ignores
 * null and duplicates, and notifyGoods calls each listener in the order it registered.
 */
package app.store;

import com.brivotec.store.domain.Goods;

import java.util.LinkedList;
import java.util.List;

public final class GoodsNotifier {
    public static GoodsNotifier instance = new GoodsNotifier();

    public List<GoodsListener> listeners;

    public static GoodsNotifier getInstance() {
        return instance;
    }

    public GoodsNotifier() {
        listeners = new LinkedList<>();
    }

    public void addListener(GoodsListener listener) {
        // contains uses equals, so a listener equal to one already registered is skipped rather
        // than notified twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyGoods(Goods goods) {
        for (GoodsListener listener : listeners) {
            listener.onGoods(goods);
        }
    }

    public void removeListener(GoodsListener listener) {
        listeners.remove(listener);
    }

    public interface GoodsListener {

        void onGoods(Goods goods);
    }
}
