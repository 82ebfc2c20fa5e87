/*
 * Special in-use row that leads to buying more: it shows a fixed image and a buy-more button with
 * a right arrow, and hides the goods view and the timing widgets.
 */
package goods.list.inuse;

import android.view.View;

import com.brivotec.store.R;
import com.brivotec.store.domain.Goods;

import com.bumptech.glide.Glide;

public class BuyMoreGoodsHolder extends InUseGoodsHolder {

    public BuyMoreGoodsHolder(View view) {
        super(view);
    }

    @Override
    public void loadGoodsImage(Goods goods) {
        // The goods argument is not used; the fixed go-buy drawable is loaded, with the loading
        // drawable shown until it is ready.
        Glide.with(getContext()).load(R.drawable.store_ic_go_buy)
                .placeholder(R.drawable.store_ic_loading).into(this.goodsImage);
    }
    @Override
    public void bindPurchase(Goods goods, int position) {
        this.purchaseButton.setText(R.string.store_buy_more);
        this.purchaseButton.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        this.purchaseRightIcon.setImageResource(R.drawable.icon_arrow_right);
        this.purchaseRightIcon.setVisibility(View.VISIBLE);
        this.purchaseLeftIcon.setVisibility(View.GONE);
        this.purchaseLayout.setBackgroundResource(R.drawable.store_bg_buy_more);
        // Click type 4100 sets this button apart from the 4098, 4099 and 4101 types bound by
        // ordinary in-use rows.
        bindPurchaseClick(goods, position, 4100);
    }

    @Override
    public void bindTestClick(Goods goods) {
        this.goodsView.setVisibility(View.GONE);
    }

    @Override
    public void bindTiming(Goods goods) {
        this.timingText.setVisibility(View.GONE);
        this.timingIcon.setVisibility(View.GONE);
    }
}
