/*
 * Contact list adapter whose view type 0 rows use a custom layout. In those rows a badge layout
 * showing the friend's nickname and badges replaces the plain name, and an optional flag line
 * shows the contact's last message. The base adapter builds rows of every other view type.
 */
package app.friend.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.contacts.holder.BaseContactViewHolder;
import app.contacts.holder.ContactViewHolder;
import chat.contact.ContactAdapter;
import com.brivotec.domain.ChatContact;
import com.brivotec.user.widgets.BadgeDisplayLayout;
import com.share.max.R;

public class ChatRecorderAdapter extends ContactAdapter {

    @NonNull
    @Override
    public BaseContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 0 gets the custom holder. The adapter's listener is attached here because
        // this path bypasses the base creation, and without it long presses on these rows would
        // not reach the listener.
        if (viewType == 0) {
            BaseContactViewHolder baseContactViewHolder = new AudioCardViewHolder(inflate2(R.layout.item_chat_recoder, parent));
            baseContactViewHolder.setLongClickListener(this.listener);
            return baseContactViewHolder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public static class AudioCardViewHolder extends ContactViewHolder {

        public final BadgeDisplayLayout badgeLayout;
        public final TextView flagText;
        public final View flagWrapper;

        public AudioCardViewHolder(View view) {
            super(view);
            // findViewById returns null if the inflated layout lacks badge_display_layout, which
            // is why each later use of badgeLayout is null-checked.
            this.badgeLayout = view.findViewById(R.id.badge_display_layout);

            // tv_name is hidden once at creation because the badge layout shows the nickname
            // instead; the badge layout starts visible.
            view.findViewById(R.id.tv_name).setVisibility(View.GONE);
            this.badgeLayout.setVisibility(View.VISIBLE);

            this.flagWrapper = view.findViewById(R.id.flag_wrapper);
            this.flagText = view.findViewById(R.id.tv_msg_flag);
        }

        @Override
        public void attachItem(ChatContact item, int position) {
            // A contact without a friend binds nothing; the name, badges and flag of a reused
            // row are hidden.
            if (item.friend == null) {
                if (this.badgeLayout != null) {
                    this.badgeLayout.setVisibility(View.GONE);
                }
                this.flagWrapper.setVisibility(View.GONE);
                return;
            }
            // Base binding runs only for contacts that have a friend.
            super.attachItem(item, position);
            if (this.badgeLayout != null) {
                this.badgeLayout.setVisibility(View.VISIBLE);
                // The nickname is trimmed before display, so " abc " shows as "abc".
                this.badgeLayout.updateAuthorAndBadges(item.friend.nickname.trim(), item.friend.getBadges());
            }

            // A null or empty lastMessage hides the flag row. Otherwise the row is shown with the
            // text, which overrides any visibility left by a previous binding.
            if (!TextUtils.isEmpty(item.lastMessage)) {
                this.flagWrapper.setVisibility(View.VISIBLE);
                this.flagText.setText(item.lastMessage);
            } else {
                this.flagWrapper.setVisibility(View.GONE);
            }
        }
    }
}
