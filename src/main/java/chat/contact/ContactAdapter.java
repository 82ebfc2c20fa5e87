/*
 * Backs a contact list whose first two rows are fixed entry rows, followed by chat contacts.
 * Positions 0 and 1 map to the privacy-setting and friend-request holders, and every other
 * position maps to the contact holder. The two placeholders added at construction and after each
 * clear3 have no friend and must hold those two slots. Lookups skip items without a friend, and
 * each bound holder gets the long-click callback set through setListener.
 */
package chat.contact;

import com.brivotec.domain.ChatContact;
import com.brivotec.p2p.message.R;

import app.ui.adapter.DelegateAdapter;
import app.contacts.holder.BaseContactViewHolder;
import app.contacts.holder.ContactViewHolder;
import app.contacts.holder.NewFriendRequestsViewHolder;
import app.contacts.holder.PrivacySettingViewHolder;
import chat.useraction.DeleteConfirmHelper;
import e.u.d0.message.Message2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactAdapter extends DelegateAdapter<ChatContact, BaseContactViewHolder> {

    public ContactAdapter() {
        super();
        register(0, R.layout.item_chat_recoder, ContactViewHolder.class);
        register(1, R.layout.item_jump_to_friend_request, NewFriendRequestsViewHolder.class);
        register(2, R.layout.item_jump_to_friend_setting, PrivacySettingViewHolder.class);

        addPlaceholders();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 2;
        }
        if (position == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void clear3() {
        // Clearing drops the placeholders too, so they are re-added to keep positions 0 and 1
        // filled.
        super.clear3();
        addPlaceholders();
    }

    public void addPlaceholders() {
        ChatContact chatContact1 = new ChatContact();
        chatContact1.timestamp = Long.MAX_VALUE;
        addFirst(chatContact1);

        ChatContact chatContact2 = new ChatContact();
        chatContact2.timestamp = Long.MAX_VALUE - 1;
        addFirst(chatContact2);
    }

    public void insertContact(ChatContact contact) {
        // Fewer than two items means the placeholders are missing, so index 2 below would be out
        // of range.
        if (getItems().size() < 2) {
            return;
        }

        if (getItems().contains(contact)) {
            return;
        }

        // Index 2 places the contact right after the two entry rows.
        getItems().add(2, contact);
        notifyDataSetChanged();
    }

    public List<ChatContact> getValidContacts() {
        List<ChatContact> validContacts = new ArrayList<>();

        for (int i = 0; i < getItems().size(); ++i) {
            ChatContact chatContact = getItems().get(i);
            if (chatContact == null || chatContact.friend == null) {
                continue;
            }
            validContacts.add(chatContact);
        }
        return validContacts;
    }

    @Override
    public void onBindViewHolder(BaseContactViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setLongClickListener(listener);
    }

    public DeleteConfirmHelper.DeleteConfirmCallback listener;

    public void setListener(DeleteConfirmHelper.DeleteConfirmCallback<ChatContact> listener) {
        this.listener = listener;
    }

    public ChatContact updateContact(Message2 lastMessage) {
        List<ChatContact> contacts = getItems();
        ChatContact contact = null;

        for (int i = 0; i < contacts.size(); ++i) {
            ChatContact item = contacts.get(i);
            if (item == null || item.friend == null) {
                continue;
            }

            // Only the first contact whose friend id equals the sender is updated. An unreadCount
            // of 3 becomes 4, and remark and timestamp take the message's values.
            if (item.friend.id.equals(lastMessage.senderId)) {
                int unread = item.unreadCount;
                item.unreadCount = unread + 1;

                item.remark = lastMessage.getSummary();
                item.timestamp = lastMessage.timestamp;
                contacts.set(i, item);
                contact = item;
                break;
            }
        }

        // Sorting and refreshing happen even when nothing matched, and then null is returned.
        Collections.sort(getItems());
        notifyDataSetChanged();

        return contact;
    }

}
