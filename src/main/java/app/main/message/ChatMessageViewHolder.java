/*
 * Binds a one-to-one chat row in the message list, using the avatar, name and unread views of
 * MessageBaseViewHolder. Everything comes from the ChatContact payload: the friend's avatar and
 * nickname, the last message or gift, the time, an unread badge and an optional flag text. A long
 * press asks for delete confirmation, and this holder, as the callback, posts the confirmed
 * contact on EventBus.
 */
package app.main.message;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatContact;
import com.syvano.MessageItem;

import com.bumptech.glide.Glide;
import chat.message.AvatarOptions;
import chat.contact.model.ContactAction;
import chat.useraction.DeleteConfirmHelper;
import app.chat.support.GiftJson;
import app.gift.model.GiftInfo;

public class ChatMessageViewHolder extends MessageBaseViewHolder implements DeleteConfirmHelper.DeleteConfirmCallback<ChatContact> {

    public TextView lastChatTimeView;
    public View flagWrapper;
    public TextView msgFlagView;
    public TextView lastMsgView;
    public ImageView lastMsgIconView;

    public ChatMessageViewHolder(@NonNull View itemView) {
        super(itemView);
        this.lastChatTimeView = findView(R.id.tv_last_chat_time);
        this.flagWrapper = findView(com.share.max.R.id.flag_wrapper);
        this.msgFlagView = findView(com.share.max.R.id.tv_msg_flag);
        this.lastMsgView = findView(R.id.tv_last_msg);
        this.lastMsgIconView = findView(R.id.iv_last_msg_icon);
    }

    /**
     * Does not call the base attachItem, so the avatar, name and unread badge are all set here.
     */
    @Override
    public void attachItem(MessageItem item, int position) {

        // Rows without a ChatContact payload return here and keep what they showed before; a
        // contact with no friend also clears the name and hides the flag of a reused row.
        if (!(item.payload instanceof ChatContact)) {
            return;
        }

        ChatContact contact = (ChatContact) item.payload;
        if (contact.friend == null) {
            nameView.setText("");
            flagWrapper.setVisibility(View.GONE);
            return;
        }

        // The avatar URL is read from the friend's email field; a male icon shows while loading
        // and on failure.
        Glide.with(avatarView)
                .load(contact.friend.email)
                .placeholder(com.brivotec.iap.R.drawable.icon_male)
                .error(com.brivotec.iap.R.drawable.icon_male)
                .apply(AvatarOptions.getOptions(false))
                .into(avatarView);

        nameView.setText(contact.friend.nickname);

        // The remark may hold a gift as JSON. A gift with an icon and a combo count of 3 shows
        // "x3" beside the icon; anything else shows the remark as is, with the icon hidden.
        GiftInfo giftInfo = GiftJson.fromJsonString(contact.remark);
        if (giftInfo == null || TextUtils.isEmpty(giftInfo.getIcon()) || giftInfo.getComboCount() <= 0) {
            lastMsgIconView.setVisibility(View.GONE);
            lastMsgView.setText(contact.remark);
        } else {
            lastMsgView.setText("x" + giftInfo.getComboCount());
            lastMsgIconView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(giftInfo.getIcon()).into(lastMsgIconView);
        }
        lastChatTimeView.setText(formatTime(contact.timestamp));

        if (item.unreadCount > 0) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(formatCount(item.unreadCount));
        } else {
            unreadView.setVisibility(View.GONE);
        }

        // Both branches set the flag's visibility, so a reused row never keeps a stale flag.
        if (!TextUtils.isEmpty(contact.lastMessage)) {
            flagWrapper.setVisibility(View.VISIBLE);
            msgFlagView.setText(contact.lastMessage);
        } else {
            flagWrapper.setVisibility(View.GONE);
        }

        // Captures this bind's contact and position; returning false leaves the long press
        // unconsumed.
        itemView.setOnLongClickListener(v -> {
            new DeleteConfirmHelper<ChatContact>(getContext(), ((ViewGroup) itemView)).
                    confirmDelete(contact, position, this);
            return false;
        });
    }

    @Override
    public void onConfirm(ChatContact item, int position) {
        // Posts the contact and its adapter position wrapped in a ContactAction; this holder
        // removes nothing itself.
        de.greenrobot.event.EventBus.getDefault().post(ContactAction.ofSent(item, position));
    }
}
