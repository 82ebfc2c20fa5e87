/*
 * Shows notifications as rows of item_notification. Each holder finds its title and unread-dot
 * views once when it is made, and attachItem fills them for whichever notification the row shows
 * now.
 */
package app.notification.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.share.max.R;
import com.syvano.UserNotification;

import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter2.ItemAdapter;

/**
 * The rows of the notification list: each notification's title, with a dot while it is unread.
 */
public class NotificationAdapter extends ItemAdapter<UserNotification, NotificationAdapter.NotificationViewHolder> {

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotificationViewHolder(inflate2(R.layout.item_notification, parent));
    }

    public static class NotificationViewHolder extends BaseViewHolder<UserNotification> {
        public TextView titleView;
        public View unreadView;

        /**
         * The views are looked up here, once per holder, rather than on each bind, because a
         * holder is reused for many rows as the list scrolls.
         */
        public NotificationViewHolder(View itemView) {
            super(itemView);
            titleView = findView(R.id.tv_title);
            unreadView = findView(R.id.unread_dot);
        }

        @Override
        public void attachItem(UserNotification notification, int position) {
            titleView.setText(notification.title);
            // Only readStatus 1 counts as read, and any other value, such as 0, shows the dot.
            // INVISIBLE rather than GONE keeps the dot's space in the row.
            unreadView.setVisibility(notification.readStatus == 1 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
