/*
 * Adapter for SVGA animation callbacks with empty bodies, so subclasses override only the events
 * they need, plus a public Goods item that callers attach through setGoods.
 */
package app.store.base;

import com.brivotec.store.domain.Goods;

import com.opensource.svgaplayer.SVGACallback;

public abstract class GoodsListenerBase implements SVGACallback {

    public Goods goods;

    @Override
    public void onFinished() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onRepeat() {

    }

    public void reset() {

    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    @Override
    public void onPause() {

    }
}
