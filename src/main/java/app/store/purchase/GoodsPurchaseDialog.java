/*
 * Dialog that shows an image of the goods and a grid of its price plans, and reports the chosen
 * goods and plan to a listener when confirm is pressed. The constructor preselects the first plan.
 * An adapter click updates both the highlighted row and selectedItem, and the confirm button reads
 * selectedItem at click time. For goods of type frame, the current user's avatar is loaded as
 * well.
 */
package app.store.purchase;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.store.R;
import com.brivotec.store.domain.Goods;
import com.brivotec.ui.widgets.CircleImageView;

import e.u.session.DefaultSession;
import goods.plan.GoodsPlan;
import app.ui.dialog2.BaseDialog3;
import app.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GoodsPurchaseDialog extends BaseDialog3 {

    public Goods goods;
    public List<GoodsPlan> items = new ArrayList<>();

    public GoodsPlan selectedItem;

    public OnPurchaseListener purchaseListener;
    public View purchaseButton;

    public GoodsPurchaseDialog(Context context, Goods goods, List<GoodsPlan> priceOptions) {
        super(context);
        this.goods = goods;
        items.addAll(priceOptions);
        // priceOptions must not be empty, or get(0) throws. Only references are copied into items,
        // so this sets the flag on the caller's own GoodsPlan object.
        items.get(0).select = true;
        this.selectedItem = items.get(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_dialog_goods_purchase;
    }

    @Override
    public void initView() {
        // With null goods, no views are bound and purchaseButton stays null.
        if (goods == null) {
            return;
        }

        ImageView goodsImageView = findViewById(R.id.store_iv_goods_image);
        RecyclerView purchaseRecyclerView = findViewById(R.id.store_rv_purchase);
        purchaseButton = findViewById(R.id.store_btn_purchase_ok);

        purchaseRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        GoodsAdapter goodsAdapter = new GoodsAdapter();
        goodsAdapter.setOnItemClickListener((item, position) -> {
            goodsAdapter.selectItem(item);
            selectedItem = item;
            purchaseButton.setEnabled(item != null);
        });
        goodsAdapter.addAll2(items);
        purchaseRecyclerView.setAdapter(goodsAdapter);

        // The listener is read at click time, so setPurchaseListener may be called before or after
        // initView.
        purchaseButton.setOnClickListener(v -> {
            if (purchaseListener != null) {
                purchaseListener.onPurchaseConfirmed(goods, selectedItem);
            }
        });

        // goods.name is passed to the loader as the image source, as is the user's email for the
        // avatar below.
        ImageLoader.with(getContext()).load(goods.name).into(goodsImageView);

        if (goods.matchesType("frame")) {
            CircleImageView userAvatar = findViewById(R.id.store_iv_user_avatar);
            ImageLoader.with(getContext()).load(DefaultSession.getInstance().getCurrentUser().email).into(userAvatar);
        }
    }


    public void setPurchaseListener(OnPurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    public interface OnPurchaseListener {
        void onPurchaseConfirmed(Goods goods, GoodsPlan priceOption);
    }
}
