/*
 * Confirmation dialog for one fixed plan, with no choice of plan. It shows the goods' iconUrl as
 * the ID text and the plan's expireTime as the price. On confirm it passes the same goods and plan
 * to a GoodsPurchaseDialog.OnPurchaseListener.
 */
package app.store.purchase;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivotec.store.R;
import com.brivotec.store.domain.Goods;

import goods.plan.GoodsPlan;
import app.store.purchase.GoodsPurchaseDialog.OnPurchaseListener;
import app.ui.dialog2.BaseDialog3;

/**
 * 展示ID的弹窗
 */
public class PurchaseIdDialog extends BaseDialog3 {

    public Goods goods;
    public GoodsPlan priceOption;
    public OnPurchaseListener purchaseListener;

    public TextView idText;
    public TextView priceText;
    public View purchaseButton;

    public PurchaseIdDialog(Context context, Goods goods, GoodsPlan priceOption) {
        super(context);
        this.goods = goods;
        this.priceOption = priceOption;
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_dialog_display_id_purchase;
    }

    @Override
    public void initView() {
        // Only goods is checked, so priceOption must be non-null whenever goods is set.
        if (goods == null) {
            return;
        }

        idText = findViewById(R.id.nice_id_tv);
        priceText = findViewById(R.id.store_price_tv);

        idText.setText(goods.iconUrl);
        // Appending an empty string turns the number into text, so setText does not treat it as a
        // resource id.
        priceText.setText(priceOption.expireTime + "");

        purchaseButton = findViewById(R.id.store_btn_purchase_ok);
        purchaseButton.setOnClickListener(v -> {
            if (purchaseListener != null) {
                purchaseListener.onPurchaseConfirmed(goods, priceOption);
            }
        });
    }

    public void setPurchaseListener(OnPurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }
}
