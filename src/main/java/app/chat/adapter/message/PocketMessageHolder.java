/*
 * Chat row for a lucky pocket message, with two layouts chosen by the user's coin amount. With
 * coins, it shows an "x N" count and a received line whose subtitle is tinted. Without coins, it
 * shows a sent line with a pocket icon and hides the count. Each branch sets the text, drawables,
 * count visibility and background, so a recycled row keeps nothing from the other branch.
 */
package app.chat.adapter.message;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.chatroom.model.RoomPanelData;
import app.drasafen.rules.DrasaFenUserKt;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.widgets.TextDrawableView;

import java.util.Arrays;

public final class PocketMessageHolder extends BaseMsgHolder {
    public final TextDrawableView pocketContent;
    public final TextDrawableView pocketCount;

    public PocketMessageHolder(View itemView) {
        super(itemView);
        this.pocketContent = findView(R.id.tv_pocket_content);
        this.pocketCount = findView(R.id.tv_pocket_coin_cnt);
    }

    @Override
    public void attachItem(RoomPanelData item, int position) {
        super.attachItem(item, position);
        ChatUser chatUser = item.user;
        // The coin value is read again below rather than kept in a variable; for example, 5 coins
        // shows "x 5".
        if (DrasaFenUserKt.getDrasaFenCoin(chatUser) > 0) {
            this.pocketCount.setVisibility(View.VISIBLE);
            TextView textView = this.pocketCount;
            ChatUser chatUser2 = item.user;
            textView.setText("x " + DrasaFenUserKt.getDrasaFenCoin(chatUser2));
            // Clears the red pocket icon that the no-coin branch sets on this view.
            this.pocketContent.setCompoundDrawablesRelative(null, null, null, null);
            String format = getContext().getString(R.string.i_receive_xx_lucky_pocket);
            String format2 = String.format(format, Arrays.copyOf(new Object[]{item.subtitle}, 1));
            SpannableString spannable = new SpannableString(format2);
            Context context = getContext();
            int color = context.getResources().getColor(R.color.color_6AEDFB);
            String str = item.subtitle;
            // highlight the user name inside the formatted text
            int start = format2.indexOf(str);
            // The span starts at the first occurrence of subtitle and covers its length; for
            // example, subtitle "Ann" found at index 4 tints characters 4 to 7. Flag 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            spannable.setSpan(new ForegroundColorSpan(color), start, item.subtitle.length() + start, 33);
            this.pocketContent.setText(spannable);
            this.itemView.setBackgroundResource(R.drawable.bg_chat_msg);
            return;
        }
        this.pocketContent.setDrawableRight(R.drawable.icon_red_pocket);
        this.pocketContent.setText(getContext().getString(R.string.i_send_a_lucky_pocket));
        this.pocketCount.setVisibility(View.GONE);
        this.itemView.setBackgroundResource(R.drawable.bg_chat_msg_pocket);
    }
}
