/*
 * Process-wide registry that passes a changed goods item to every registered GoodsListener, in the
 * order they were added. Null and duplicate listeners are ignored on add.
 */
package store.preview;

import com.brivotec.store.domain.Goods;

import java.util.LinkedList;
import java.util.List;

public class GoodsListenerHub {

    public static GoodsListenerHub instance;
    public List<GoodsListener> listeners = new LinkedList<>();

    public static synchronized GoodsListenerHub getInstance() {
        if (instance == null) {
            instance = new GoodsListenerHub();
        }
        return instance;
    }

    public void addListener(GoodsListener listener) {
        // contains uses equals, so a listener equal to one already held is not added a second
        // time.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyGoodsChanged(Goods goods) {
        // Listeners are called synchronously on the caller's thread.
        for (GoodsListener listener : listeners) {
            listener.onGoodsChanged(goods);
        }
    }

    public void removeListener(GoodsListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
