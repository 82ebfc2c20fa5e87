/*
 * Binds a gift message. Glide loads whatever getGiftText returns as the gift image, and the count
 * is shown as x followed by the number. The count label is then resized to fit its text.
 */
package chat.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotec.p2p.message.R;

import com.bumptech.glide.Glide;
import app.chatroom.gift.GiftMessage;
import app.core.ui.DisplayUtils;

public class GiftMessageHolder extends BaseMessageHolder<GiftMessage> {

    public ImageView giftImage;
    public TextView giftCount;

    public GiftMessageHolder(View itemView) {
        super(itemView);
        this.giftImage = (ImageView) this.findView(R.id.iv_message_gift_image);
        this.giftCount = (TextView)this.findView(R.id.tv_message_gift_count);
        this.maskView = this.findView(R.id.iv_image_content);
    }

    @Override
    public void attachItem(GiftMessage gift, int pos) {
        super.attachItem(gift, pos);
        Glide.with(this.getContext()).load(gift.getGiftText()).into(this.giftImage);
        this.giftCount.setText("x" + gift.getCount());
        // Posted so it runs after layout; a width of 0 means the label was not laid out yet, and
        // then nothing changes. Otherwise the label is measured without constraints and set to its
        // natural text width plus DisplayUtils.dp(6.0F).
        this.giftCount.post(() -> {
            if (this.giftCount.getWidth() > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.giftCount.getLayoutParams();
                this.giftCount.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                layoutParams.width = this.giftCount.getMeasuredWidth() + DisplayUtils.dp(6.0F);
                this.giftCount.setLayoutParams(layoutParams);
            }

        });
    }
}
