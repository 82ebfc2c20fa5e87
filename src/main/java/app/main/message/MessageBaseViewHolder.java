/*
 * Base row for the message list: loads an avatar chosen by the item's id, shows its title and an
 * unread badge, and offers time and count formatting to subclasses.
 */
package app.main.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.ui.widgets.CircleImageView;
import com.share.max.R;
import com.syvano.MessageItem;

import app.ui.adapter.holder.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MessageBaseViewHolder extends BaseViewHolder<MessageItem> {

    /**
     * Shared by every holder; formats epoch milliseconds as month/day and 24-hour time in the US
     * locale.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.US);

    public CircleImageView avatarView;
    public TextView nameView;
    public TextView unreadView;

    public MessageBaseViewHolder(@NonNull View itemView) {
        super(itemView);
        this.avatarView = findView(R.id.iv_icon);
        this.nameView = findView(R.id.tv_name);
        this.unreadView = findView(com.brivotec.chat.R.id.tv_unread_msg_count);
    }

    @Override
    public void attachItem(MessageItem item, int position) {
        MessageIconLoader.forId(item.id).load(item).placeholder(R.drawable.icon_message_avater_none).error(R.drawable.icon_message_avater_none).into(avatarView);
        nameView.setText(item.title);
        if (item.unreadCount > 0) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(formatCount(item.unreadCount));
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    public String formatTime(long timestamp) {
        // Zero or negative timestamps show nothing.
        if (timestamp <= 0L) {
            return "";
        }
        return timeFormat.format(timestamp);
    }

    public String formatCount(int count) {
        // 5 shows "5", 99 shows "99", and 100 shows "99+".
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
