/*
 * Receives goods items announced as changed through GoodsListenerHub.
 */
package store.preview;

import com.brivotec.store.domain.Goods;

public interface GoodsListener {
    void onGoodsChanged(Goods goods);
}
