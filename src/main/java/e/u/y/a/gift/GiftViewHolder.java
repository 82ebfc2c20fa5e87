/*
 * Renders one gift cell: its image, an optional tag badge, a price or combo line with its icon, an
 * optional struck-through sale price and a combo counter. attachItem stores the bound gift.
 * refreshGift can then update only the combo count of that same gift without rebinding the whole
 * cell.
 */
package e.u.y.a.gift;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.brivotec.gift.sdk.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.adapter.holder.BaseViewHolder;
import app.gift.model.GiftInfo;

public class GiftViewHolder extends BaseViewHolder<GiftInfo> {

    public ImageView giftImage;
    public TextView priceText;
    public ImageView coinIcon;
    public ImageView tagIcon;
    public TextView countText;
    public final TextView salePriceText;
    public final Group saleGroup;

    /**
     * The gift last bound by attachItem, null until the first bind.
     */
    public GiftInfo gift;

    public GiftViewHolder(@NonNull View itemView) {
        super(itemView);

        giftImage = (ImageView) findView(R.id.gift_image);
        priceText = (TextView) findView(R.id.gift_price_tv);
        coinIcon = (ImageView) findView(R.id.gift_item_coin);
        tagIcon = (ImageView) findView(R.id.gift_item_tag);
        countText = (TextView) findView(R.id.gift_item_count_tv);
        saleGroup = (Group) findView(R.id.sale_group_view);
        salePriceText = (TextView) findView(R.id.sale_price_tv);
        //set lineThrough
        salePriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void attachItem(GiftInfo item, int position) {
        gift = item;
        RequestBuilder imageRequest;
        // A non-empty icon string is handed to Glide as the load model. Otherwise the gift's
        // drawable resource id is loaded, with the placeholder shown while loading and the error
        // drawable shown on failure.
        if (!TextUtils.isEmpty(item.getIcon())) {
            imageRequest = Glide.with(getContext()).load(item.getIcon());
        } else {
            imageRequest = Glide.with(getContext()).load(Integer.valueOf(item.getIconRes()));
        }

        ((RequestBuilder) ((RequestBuilder) imageRequest.diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.icon_gift_default))
                .error(R.drawable.icon_gift_error))
                .into(giftImage);


        if (!TextUtils.isEmpty(item.getTag())) {
            tagIcon.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(item.getTag()).into(tagIcon);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between gifts.
            tagIcon.setVisibility(View.INVISIBLE);
        }

        // Runs before the branches below, which overwrite priceText's text. This call sets the
        // price text size and the sale line.
        updatePriceText(item);
        if (item.isComboEnabled()) {
            coinIcon.setImageResource(R.drawable.gift_icon_star);
            // Combo gifts show getSendType() in the price slot with a star icon instead of a coin
            // price.
            priceText.setText(String.valueOf(item.getSendType()));
            countText.setVisibility(View.VISIBLE);
            updateCountText(item);
        } else {
            coinIcon.setImageResource(item.isCrystal() ? R.drawable.icon_crystal : R.drawable.gift_icon_chatroom_coinsmall);
            priceText.setText(String.valueOf(item.getPrice()));
            countText.setVisibility(View.INVISIBLE);
        }

        // Checked last so that, for notify gifts, the name replaces whatever price text the
        // branches above set, and the coin icon is hidden.
        if (item.isNotifyEnabled()) {
            coinIcon.setVisibility(View.GONE);
            priceText.setText(item.getName());
        } else {
            coinIcon.setVisibility(View.VISIBLE);
        }

        if (item.isHighlight()) {
            // Highlighted gifts simulate a tap after 600 ms, which runs whatever click listener
            // the item view holds.
            itemView.postDelayed(itemView::performClick, 600);
        }
    }

    public ImageView getGiftImage() {
        return giftImage;
    }

    /**
     * Shrinks the counter as digits grow: 1500 gets size 6, 150 gets 8, and 99 or less gets 10.
     */
    public final void updateCountText(GiftInfo item) {
        countText.setText(String.valueOf(item.getComboCount()));
        if (item.getComboCount() > 999) {
            countText.setTextSize(6);
        } else if (item.getComboCount() > 99) {
            countText.setTextSize(8);
        } else {
            countText.setTextSize(10);
        }
    }

    public final void updatePriceText(GiftInfo item) {
        // The sale line is hidden for combo gifts, for a receive count of zero, or when the
        // receive count equals the price. For example, price 100 with receive count 80 shows 80
        // struck through and drops the price text to size 10.
        if (item.isComboEnabled() || item.getReceiveCount() == 0 || item.getReceiveCount() == item.getPrice()) {
            saleGroup.setVisibility(View.GONE);
            priceText.setTextSize(12);
        } else {
            saleGroup.setVisibility(View.VISIBLE);
            salePriceText.setText(String.valueOf(item.getReceiveCount()));
            priceText.setTextSize(10);
        }
    }

    /**
     * Only when latest equals the bound gift by GiftInfo.equals does it copy the combo count and
     * refresh the counter. A null or different gift changes nothing.
     */
    public void refreshGift(@Nullable GiftInfo latest) {
        if (gift != null && gift.equals(latest)) {
            gift.setComboCount(latest.getComboCount());
            updateCountText(gift);
        }
    }
}
