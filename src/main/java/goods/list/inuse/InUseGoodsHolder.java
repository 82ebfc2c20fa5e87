/*
 * Row holder for owned goods: it hides the price and picks the action button from the goods state
 * (worn, active or zero duration, or otherwise), each with its own click type.
 */
package goods.list.inuse;

import android.view.View;

import com.brivotec.store.R;
import com.brivotec.store.domain.Goods;

import store.goods.ui.GoodsViewHolder;

public class InUseGoodsHolder extends GoodsViewHolder {
    /**
     * Constructor.
     */
    public InUseGoodsHolder(View view) {
        super(view);
    }

    @Override
    public void bindPrice(Goods goods) {
        this.priceLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindPurchase(Goods goods, int position) {
        // Both icons are hidden first so that only the worn branch below shows one.
        this.purchaseLeftIcon.setVisibility(View.GONE);
        this.purchaseRightIcon.setVisibility(View.GONE);
        this.goodsView.setVisibility(View.VISIBLE);
        int type;
        // Checks run in order, so worn wins: a worn and active goods shows in-use with type 4101;
        // active or zero duration gives apply with 4099; anything else gives activate with 4098.
        if (goods.isWear){
            this.purchaseButton.setText(R.string.store_in_use);
            this.purchaseLeftIcon.setVisibility(View.VISIBLE);
            this.purchaseLeftIcon.setImageResource(R.drawable.store_ic_check);
            this.purchaseLayout.setBackgroundResource(R.drawable.store_bg_btn_in_use);
            type = 4101;
        }else if (goods.isActive ||goods.duration == 0){
            this.purchaseButton.setText(R.string.store_apply);
            this.purchaseLayout.setBackgroundResource(R.drawable.store_bg_btn);
            type = 4099;
        }else {
            this.purchaseButton.setText(R.string.store_activate);
            this.purchaseLayout.setBackgroundResource(R.drawable.store_bg_btn);
            type = 4098;
        }
        bindPurchaseClick(goods,position,type);
    }
}
