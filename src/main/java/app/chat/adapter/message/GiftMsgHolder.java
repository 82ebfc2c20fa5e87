/*
 * Shows a gift message. After the common binding, it replaces the content text with a "sent" line
 * and shows the gift icon and combo count.
 */
package app.chat.adapter.message;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.chatroom.model.RoomPanelData;
import app.image.loader.ImageLoader;

public class GiftMsgHolder extends BaseMsgHolder {
    public ImageView giftImage;
    public TextView giftCount;

    public GiftMsgHolder(View itemView) {
        super(itemView);
        this.giftImage = (ImageView) findView(R.id.iv_gift_image);
        this.giftCount = (TextView) findView(R.id.tv_gift_count);
    }

    /**
     * Runs bindGiftText after the base binding, so the gift text overwrites the content text set
     * there.
     */
    @Override
    public final void attachItem(RoomPanelData item, int position) {
        super.attachItem(item, position);
        bindGiftText(item);
    }

    @Override
    public boolean isCopyable() {
        return false;
    }

    public void bindGiftText(RoomPanelData message) {
        String sendFmt = getContext().getString(R.string.sent) + " ";
        String gift = sendFmt + message.imageUrl;
        SpannableString spannableString = new SpannableString(gift);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#6aedfb"));
        // Colors only the text after the prefix. If the string resource were "Sent", sendFmt would
        // be "Sent " with length 5, and the span would run from index 5 to the end.
        spannableString.setSpan(colorSpan, sendFmt.length(), gift.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.contentText.setText(spannableString);
        // Without a bundle, the icon and count keep their previous values. A combo count of 3
        // shows as "X3".
        if (message.giftBundle != null) {
            ImageLoader.with(giftImage).load(message.giftBundle.getIcon()).into(giftImage);
            this.giftCount.setText("X" + message.giftBundle.getComboCount());
        }
    }
}
