/*
 * Fills a contact row with the friend's avatar, nickname, remark, last chat time and unread badge,
 * after the base class has wired long-press delete.
 */
package app.contacts.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotec.domain.ChatContact;
import com.brivotec.p2p.message.R;
import com.brivotec.ui.widgets.CircleImageView;

import chat.message.AvatarOptions;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ContactViewHolder extends BaseContactViewHolder {

    public final TextView timeView;
    public final TextView lastMsgView;
    public final CircleImageView avatarView;
    public final TextView nameView;
    public final TextView unreadView;
    public final RelativeLayout rootView;
    public final SimpleDateFormat timeFormat;

    public ContactViewHolder(View view) {
        super(view);
        // Locale.US keeps the month/day hour:minute output independent of device locale. Each
        // holder owns its formatter.
        this.timeFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.US);
        this.rootView = view.findViewById(R.id.root_view);
        this.avatarView = view.findViewById(R.id.civ_user_avatar);
        this.lastMsgView = view.findViewById(R.id.tv_last_msg);
        this.nameView = view.findViewById(R.id.tv_name);
        this.timeView = view.findViewById(R.id.tv_last_chat_time);
        this.unreadView = view.findViewById(R.id.tv_unread_msg_count);
    }

    @Override
    public void attachItem(ChatContact contact, int pos) {
        super.attachItem(contact, pos);
        // The image source is the friend's email field, loaded through Glide with AvatarOptions.
        Glide.with(this.avatarView)
                .load(contact.friend.email)
                .apply(AvatarOptions.getOptions(false))
                .into(this.avatarView);
        this.nameView.setText(contact.friend.nickname);
        this.lastMsgView.setText(contact.remark);
        // A timestamp of 0 or less clears the text, so a recycled row never keeps an earlier
        // contact's time.
        if (contact.timestamp > 0L) {
            this.timeView.setText(this.timeFormat.format(Long.valueOf(contact.timestamp)));
        } else {
            this.timeView.setText("");
        }
        // The badge is capped: 150 unread shows "99+", 5 shows "5", and 0 or negative hides the
        // badge.
        if (contact.unreadCount > 99) {
            this.unreadView.setVisibility(View.VISIBLE);
            this.unreadView.setText("99+");
        } else if (contact.unreadCount > 0) {
            this.unreadView.setVisibility(View.VISIBLE);
            this.unreadView.setText("" + contact.unreadCount);
        } else {
            this.unreadView.setVisibility(View.GONE);
        }
    }
}
