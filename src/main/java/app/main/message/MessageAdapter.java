/*
 * Holds the message tab's rows as MessageItems and picks each row's layout from its displayMode:
 * chat rows get ChatMessageViewHolder, every other mode gets the official-row base holder. Helpers
 * add a contact at the top, list the contacts, find a contact's index and re-sort.
 */
package app.main.message;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brivotec.domain.ChatContact;
import com.share.max.R;
import com.syvano.MessageItem;

import app.ui.adapter2.ItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The adapter of the messages, which display in the list.
 *
 * @see MessageItem
 */
public class MessageAdapter extends ItemAdapter<MessageItem, MessageBaseViewHolder> {

    @Override
    public int getItemViewType(int position) {
        MessageItem item = getItem(position);
        // Returns displayMode as is; toMessageItem sets 2 for chat contacts.
        return item.displayMode;
    }

    /**
     * Inserts at index 0 without sorting; sortAndRefresh restores the order.
     */
    public void addContact(ChatContact contact) {
        MessageItem item = MainMessagePresenter.toMessageItem(contact);
        getItems().add(0, item);
        notifyDataSetChanged();
    }

    public List<ChatContact> getContacts() {
        List<ChatContact> contacts = new ArrayList<>();
        for (MessageItem item : items) {
            if (item.payload instanceof ChatContact) {
                contacts.add((ChatContact) item.payload);
            }
        }
        return contacts;
    }

    public int indexOf(ChatContact contact) {
        List<MessageItem> messages = getItems();
        for (int index = 0; index < messages.size(); index++) {
            MessageItem item = messages.get(index);
            Object payload = item.payload;
            if (payload instanceof ChatContact && payload.equals(contact)) {
                return index;
            }
        }
        // -1 when no row's payload equals the contact.
        return -1;
    }

    @NonNull
    @Override
    public MessageBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 2 is the chat view type set by MainMessagePresenter.toMessageItem.
        if (viewType != 2) {
            return new MessageBaseViewHolder(inflate2(R.layout.item_main_message_official, parent));
        }

        return new ChatMessageViewHolder(inflate2(R.layout.item_main_message_chat, parent));
    }

    public void sortAndRefresh() {
        // Uses MessageItem's natural order, the same one MainMessagePresenter sorts with.
        Collections.sort(getItems());
        notifyDataSetChanged();
    }
}
