/*
 * Row holder for expired goods: it dims the image of off-shelf goods and shows either a sold-out
 * button with no click or a purchase button.
 */
package goods.list.expired;

import android.view.View;

import com.brivotec.store.R;
import com.brivotec.store.domain.Goods;

import store.goods.ui.GoodsViewHolder;

public class ExpiredGoodsHolder extends GoodsViewHolder {

    public ExpiredGoodsHolder(View root) {
        super(root);
    }

    @Override
    public void loadGoodsImage(Goods goods) {
        super.loadGoodsImage(goods);
        // Alpha is set in both branches, 0.3 for off-shelf goods and 1.0 otherwise, so every bind
        // leaves the image with a defined opacity.
        float alpha = goods.offShelf ? 0.3f : 1.0f;
        this.goodsImage.setAlpha(alpha);
    }

    @Override
    public void bindPurchase(Goods goods, int position) {
        this.purchaseLeftIcon.setVisibility(View.GONE);
        this.purchaseRightIcon.setVisibility(View.GONE);
        if (goods.offShelf) {
            this.purchaseButton.setText(R.string.store_sold_out);
            this.purchaseLayout.setBackgroundResource(R.drawable.store_bg_btn_soldout);
            // Off-shelf goods get no purchase click; all other goods bind with click type 4097.
            clearPurchaseClick();
        } else {
            this.purchaseButton.setText(R.string.store_purchase);
            this.purchaseLayout.setBackgroundResource(R.drawable.store_bg_btn);
            bindPurchaseClick(goods, position, 4097);
        }
    }
}
