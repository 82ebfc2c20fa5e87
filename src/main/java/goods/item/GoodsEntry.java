/*
 * Pairs a list position with a Goods value in public final fields; create is a static factory that
 * forwards its arguments to the constructor.
 */
package goods.item;

import com.brivotec.store.domain.Goods;

public class GoodsEntry {
    public final int position;
    public final Goods goods;

    public GoodsEntry(int position, Goods goods, int extra) {
        this.position = position;
        this.goods = goods;
    }

    public static GoodsEntry create(int position, Goods goods, int extra) {
        return new GoodsEntry(position, goods, extra);
    }


}
