/*
 * Binds GoodsPlan price options into a two-column grid of purchase cards. selectItem sets the
 * select flag on plans whose planId matches and rebinds every row. attachItem then picks an icon
 * from the plan title, applies the selected or default background, and shows either a bare value
 * or a struck-through original price with a discount. Card width and margins are computed once
 * from the screen width and kept in static fields that all holders share.
 */
package app.store.purchase;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.store.R;

import app.core.ui.DisplayUtils;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import app.language2.LanguagePrefs;
import goods.plan.GoodsPlan;

import java.util.List;
import java.util.Locale;

public class GoodsAdapter extends ItemAdapter<GoodsPlan, GoodsAdapter.GoodsViewHolder> {

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflate2(R.layout.store_item_goods_purchase, parent));
    }

    /**
     * A null item is ignored, so the current selection stays as it is.
     */
    public void selectItem(GoodsPlan item) {
        if (item == null) {
            return;
        }

        List<GoodsPlan> items = this.getItems();
        for (GoodsPlan i : items) {
            // Every non-matching plan is cleared, so the previously selected card loses its
            // highlight.
            i.select = i.planId == item.planId;
        }

        // A full refresh is used because both the old and the new selected rows change.
        notifyDataSetChanged();
    }

    public static class GoodsViewHolder extends BaseViewHolder<GoodsPlan> {

        /**
         * Filled in on the first layout and shared by all holders; zero means they have not been
         * computed yet.
         */
        public static int itemMargin;
        public static int itemWidth;
        public TextView priceAllDayText;
        public final ImageView iconView;
        public final TextView originalPriceText;
        public final TextView originalDurationText;
        public final TextView saleOffText;
        public final View saleGroup;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            priceAllDayText = findView(R.id.store_tv_price_all_day);
            iconView = findView(R.id.store_imageview);
            originalPriceText = findView(R.id.store_original_price_tv);
            originalDurationText = findView(R.id.store_original_duration_type_tv);
            saleOffText = findView(R.id.sale_off_tv);
            saleGroup = findView(R.id.store_sale_group);
            //设置划去效果
            originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @Override
        public void attachItem(GoodsPlan item, int position) {
            super.attachItem(item, position);

            setItemLayout(position);

            // The coin icon is the default; only the titles crystal and diamond pick another icon.
            @DrawableRes
            int iconId = R.drawable.gift_icon_chatroom_coinsmall;
            if ("crystal".equals(item.title)) {
                iconId = R.drawable.icon_crystal;

            } else if ("diamond".equals(item.title)) {
                iconId = R.drawable.store_ic_diamond_coin;
            }
            iconView.setImageResource(iconId);

            // Reset on every bind because holders are recycled, so a row that showed a discount
            // must not keep the sale group or the bold price.
            saleGroup.setVisibility(View.GONE);
            priceAllDayText.setTypeface(Typeface.DEFAULT);
            itemView.setBackgroundResource(item.select ? R.drawable.store_bg_purchase_item_selected : R.drawable.store_bg_purchase_item_def);
            // In this method expireTime serves as the current price. A days value of -1 shows only
            // that number, with no duration and no discount.
            if (item.days == -1) {
                priceAllDayText.setText(String.valueOf(item.expireTime));

            } else {
                int originalPrice = item.price;
                // The discount block appears only when price is nonzero and differs from
                // expireTime. For example, price 100 and expireTime 80 produce the text 20.0%Off,
                // from (1 - 80/100) * 100.
                if (originalPrice != 0 && originalPrice != item.expireTime) {
                    originalPriceText.setText(String.valueOf(originalPrice));
                    saleGroup.setVisibility(View.VISIBLE);

                    // The duration suffix is /desc when days is 0 or below; otherwise it is /7
                    // desc for 7 days.
                    originalDurationText.setText(item.days <= 0 ? String.format(Locale.US, "/%s", item.desc) : String.format(Locale.US, "/%d %s", item.days, item.desc));
                    priceAllDayText.setTypeface(Typeface.DEFAULT_BOLD);
                    saleOffText.setText(String.format(Locale.US, "%.1f%%Off", (1 - ((float) item.expireTime / (float) item.price)) * 100));

                }

                // Arabic UI shows 80/desc, or 7/80desc with days first and no space. Other
                // languages show 80/desc or 80/7 desc.
                if (LanguagePrefs.getInstance().getUiLanguage().equals("ar")) {
                    priceAllDayText.setText(item.days <= 0 ? (item.expireTime + "/" + item.desc) : (item.days + "/" + item.expireTime + item.desc));
                } else {
                    priceAllDayText.setText(item.days <= 0 ? String.format(Locale.US, "%s/%s", item.expireTime, item.desc) : String.format(Locale.US, "%s/%s %s", item.expireTime, item.days, item.desc));
                }


            }
        }

        /**
         * itemWidth is (screen width - 2*28dp - 2*itemMargin) / 2. For example, on a 1080px screen
         * at 3px per dp this is (1080 - 168 - 24) / 2 = 444px, which leaves a gap of two
         * itemMargins between the columns.
         */
        public final void setItemLayout(int position) {
            // Computed only once per process, so later changes to the screen width are not picked
            // up.
            if (itemMargin == 0) {
                itemMargin = DisplayUtils.dpToPx(4.0f);
                itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(28.0f) * 2 - itemMargin * 2) / 2;
            }

            // The cast requires the holder to sit inside a RecyclerView.
            ViewGroup.MarginLayoutParams itemLayoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            itemLayoutParams.width = itemWidth;
            // Even positions form the start column of the two-span grid and get the end margin;
            // odd positions get the start margin.
            if (position % 2 == 0) {
                itemLayoutParams.setMarginStart(0);
                itemLayoutParams.setMarginEnd(itemMargin);

            } else {
                itemLayoutParams.setMarginEnd(0);
                itemLayoutParams.setMarginStart(itemMargin);
            }

            itemView.setLayoutParams(itemLayoutParams);
        }

    }
}
