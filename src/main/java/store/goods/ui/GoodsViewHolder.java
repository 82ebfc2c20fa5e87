/*
 * Binds one Goods item into a cell of a two-column grid and wires its click actions. attachItem
 * first sizes and places the cell through initSizes and layoutByPosition, then fills each section
 * (image, timing, preview click, price, purchase) only when that section's view was found. The
 * margins and cell width are static, so every holder shares them and they are computed once from
 * the screen width. The timing section picks one of four displays from duration values and flags.
 * A purchase tap posts a GoodsEntry on the default EventBus, and a preview tap sends a tracking
 * event and then notifies GoodsListenerHub.
 */
package store.goods.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.store.R;
import com.brivotec.store.domain.Goods;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;
import app.store.track.StoreEventTracker;
import app.store.util.DateTimeUtil;
import goods.item.GoodsEntry;
import store.preview.GoodsListenerHub;

import java.util.Locale;

/**
 * 商品列表的ViewHolder
 **/

public class GoodsViewHolder extends BaseViewHolder<Goods> {

    public View goodsView;

    public ImageView timingIcon;

    public TextView timingText;

    public TextView timingEndPrice;

    public ImageView goodsImage;

    public TextView priceText;

    public ViewGroup priceLayout;

    public View purchaseLayout;

    public TextView purchaseButton;

    public ImageView purchaseLeftIcon;

    public ImageView purchaseRightIcon;

    public final TextView originalPriceText;

    public final View originalPriceLayout;

    public final TextView saleOffText;

    /**
     * Static, so all holders share one set of sizes; an edgeMargin of zero means initSizes has not
     * computed them yet.
     */
    public static int edgeMargin;

    public static int gapMargin;

    public static int itemWidth;

    /**
     * Each child view is looked up once here; attachItem binds a section only when its view came
     * back non-null, so a layout may leave sections out.
     */
    public GoodsViewHolder(View view) {
        super(view);

        goodsView = findView(R.id.store_iv_goods_test);
        timingIcon = (ImageView) findView(R.id.store_iv_timing);
        timingText = (TextView) findView(R.id.store_tv_timing);
        timingEndPrice = (TextView) findView(R.id.store_tv_timing_end_price);
        goodsImage = (ImageView) findView(R.id.store_iv_goods_image);
        priceText = (TextView) findView(R.id.store_price_tv);
        priceLayout = (ViewGroup) findView(R.id.store_price_ll);
        purchaseLayout = findView(R.id.store_layout_purchase);
        purchaseButton = (TextView) findView(R.id.store_btn_purchase);
        purchaseLeftIcon = (ImageView) findView(R.id.store_iv_purchase_left);
        purchaseRightIcon = (ImageView) findView(R.id.store_iv_purchase_right);
        originalPriceLayout = findView(R.id.original_price_ll);
        originalPriceText = (TextView) findView(R.id.original_price_tv);
        saleOffText = (TextView) findView(R.id.sale_off_tv);
    }

    @Override
    public void attachItem(Goods data, int position) {
        super.attachItem(data, position);
        // Sizing runs on every bind, before any section is filled, because a recycled holder can
        // move to a position in the other column.
        initSizes(position);

        if (goodsImage != null) {
            loadGoodsImage(data);
        }

        if (timingText != null) {
            bindTiming(data);
        }

        if (goodsView != null) {
            bindTestClick(data);
        }

        if (priceText != null) {
            bindPrice(data);
        }

        if (purchaseButton != null) {
            bindPurchase(data, position);
        }
    }

    public void layoutByPosition(int position) {
        // The cast needs the item's layout params to be RecyclerView.LayoutParams. Even positions
        // are taken as the left column and odd ones as the right. The outer side gets edgeMargin
        // and the inner side gapMargin. If dpToPx gives 24 and 12 on a 1080px screen, the width is
        // 540-24-12=504, and each cell with its margins fills exactly 540px.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.width = itemWidth;

        if (position % 2 == 0) {
            params.setMarginStart(edgeMargin);
            params.setMarginEnd(gapMargin);
        } else {
            params.setMarginStart(gapMargin);
            params.setMarginEnd(edgeMargin);
        }

        itemView.setLayoutParams(params);
    }

    public final void clearPurchaseClick() {
        purchaseLayout.setOnClickListener(null);
    }

    public final void bindDurationTiming(Goods goods) {
        // With a duration of 30 and a durationType of "days", the main text reads "30 days" and
        // the end price reads "/30days".
        String timeUnit = String.format(Locale.US, "%d %s", goods.duration, goods.durationType);
        // -2 时只显示时间单位
        if (goods.duration == -2) {
            timeUnit = String.format(Locale.US, " %s", goods.durationType);
        }

        timingText.setText(timeUnit);
        timingIcon.setImageResource(R.drawable.store_ic_duration);
        timingEndPrice.setVisibility(View.VISIBLE);
        timingEndPrice.setText(String.format(Locale.US, "/%d%s", goods.duration, goods.durationType));
    }

    public final void bindExpiredTiming(Goods goods) {
        // Hides the timing icon, then fills the store_expired_time format string with expiredTime
        // as formatted by DateTimeUtil.formatDate.
        timingIcon.setVisibility(View.GONE);
        String expired = String.format(getContext().getString(R.string.store_expired_time), DateTimeUtil.formatDate(goods.expiredTime));
        timingText.setText(expired);
    }

    public final void bindCountdownTiming(Goods goods) {
        timingIcon.setImageResource(R.drawable.store_ic_countdown);
        String timingCount;
        if (goods.duration == -2) {
            timingCount = String.format(Locale.US, " %s", goods.durationType);
        } else {
            // The 1000L literal makes the multiplication use long arithmetic, so a large
            // remainingTime cannot overflow int.
            timingCount = DateTimeUtil.formatDuration(goods.remainingTime * 1000L);
        }

        timingText.setText(timingCount);
        timingEndPrice.setVisibility(View.VISIBLE);
        timingEndPrice.setText(String.format(Locale.US, "/%d%s", goods.duration, goods.durationType));
    }

    public void initSizes(int position) {
        // Computed on the first bind only; each later holder reuses the static values, so the
        // screen width is read a single time.
        if (edgeMargin == 0) {
            edgeMargin = DisplayUtils.dpToPx(8.0f);
            gapMargin = DisplayUtils.dpToPx(4.0f);
            itemWidth = (DisplayUtils.getScreenWidth() / 2) - edgeMargin - gapMargin;
        }

        layoutByPosition(position);
    }

    public final void bindPurchaseClick(Goods goods, int position, int purchaseType) {
        // The lambda keeps the goods, position and purchaseType from this bind; clearPurchaseClick
        // removes it.
        purchaseLayout.setOnClickListener(view -> {
            de.greenrobot.event.EventBus.getDefault().post(GoodsEntry.create(purchaseType, goods, position));
        });
    }

    public void loadGoodsImage(Goods goods) {
        // Loads from goods.name, shows the loading drawable until the load finishes, and rounds
        // the corners by 6dp.
        Glide.
                with(getContext()).
                load(goods.name).
                placeholder(R.drawable.store_ic_loading).
                transform(new RoundedCorners(DisplayUtils.dpToPx(6.0f))).into(goodsImage);
    }

    public final void bindCurrencyIcon(Goods goods) {
        // The coin icon is the default; comparing against the string literals lets a null or
        // unknown sourceTag fall through to it.
        int currencyIcon = R.drawable.gift_icon_chatroom_coinsmall;
        if ("crystal".equals(goods.sourceTag)) {
            currencyIcon = R.drawable.icon_crystal;
        } else if ("diamond".equals(goods.sourceTag)) {
            currencyIcon = R.drawable.store_ic_diamond_coin;
        }
        Drawable drawable = priceText.getResources().getDrawable(currencyIcon);
        int size = DisplayUtils.dpToPx(16.0f);
        // setCompoundDrawablesRelative draws with the drawable's current bounds, so the bounds
        // must be set here to a 16dp square on the start side.
        drawable.setBounds(0, 0, size, size);
        priceText.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    public void bindPrice(Goods goods) {
        priceText.setVisibility(View.VISIBLE);
        bindCurrencyIcon(goods);
        priceText.setText(String.valueOf(goods.price));
        if (originalPriceLayout != null) {
            // No discount is shown when originalPrice is 0 or equals price; INVISIBLE keeps the
            // row's space, so cells stay the same height.
            if (goods.originalPrice == 0 || goods.originalPrice == goods.price) {
                this.originalPriceLayout.setVisibility(View.INVISIBLE);
                priceText.setTypeface(Typeface.DEFAULT);
                saleOffText.setVisibility(View.GONE);
            } else {
                this.originalPriceLayout.setVisibility(View.VISIBLE);
                originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceText.setText(String.format(Locale.UK, "%d", goods.originalPrice));
                priceText.setTypeface(Typeface.DEFAULT_BOLD);
                saleOffText.setVisibility(View.VISIBLE);
                // With a price of 80 and an originalPrice of 100, this computes (1 - 0.8) * 100 =
                // 20, which shows as "20.0%Off". The float cast stops integer division from giving
                // 0.
                saleOffText.setText(String.format(Locale.US, "%.1f%%Off", (1.0f - (float) goods.price / goods.originalPrice) * 100.0f));
            }
        }
    }

    public void bindPurchase(Goods goods, int position) {
        // Passes the fixed purchase type 4097 to bindPurchaseClick; the method isn't final, so a
        // subclass can override it to pass another type.
        bindPurchaseClick(goods, position, 4097);
    }

    public void bindTestClick(Goods goods) {
        // Visibility comes from isHidden on every bind. A tap first sends the tracking event, then
        // tells GoodsListenerHub about the item.
        goodsView.setVisibility(goods.isHidden ? View.GONE : View.VISIBLE);
        goodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreEventTracker.sendProductPreviewClick(goods);

                GoodsListenerHub.getInstance().notifyGoodsChanged(goods);
            }
        });
    }

    public void bindTiming(Goods goods) {
        // All three views are reset first, because a recycled holder may still hold a previous
        // item's state, such as an icon hidden by the expired branch.
        timingText.setVisibility(View.VISIBLE);
        timingEndPrice.setVisibility(View.GONE);
        timingIcon.setVisibility(View.VISIBLE);

        // -1 表示免费
        if (goods.duration == -1) {
            timingIcon.setVisibility(View.GONE);
            timingText.setText(R.string.store_free);
        } else if (goods.isCountdown || goods.isCountdownLive) {
            bindCountdownTiming(goods);
        } else if (goods.expiredTime > 0) {
            bindExpiredTiming(goods);
        } else {
            bindDurationTiming(goods);
        }
    }
}
