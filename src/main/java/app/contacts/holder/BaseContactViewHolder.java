/*
 * Base holder for contact rows that offers delete confirmation on long press. attachItem binds the
 * long-press handler for non-null contacts, using whatever callback setLongClickListener stored.
 * Subclasses override bindLongClick to opt out.
 */
package app.contacts.holder;

import android.view.View;
import android.view.ViewGroup;

import com.brivotec.domain.ChatContact;

import chat.useraction.DeleteConfirmHelper;
import app.ui.adapter.holder.BaseViewHolder;

public class BaseContactViewHolder extends BaseViewHolder<ChatContact> {
    public DeleteConfirmHelper.DeleteConfirmCallback<ChatContact> longClickListener;

    public BaseContactViewHolder(View view) {
        super(view);
    }

    @Override
    public void attachItem(ChatContact contact, int pos) {
        super.attachItem(contact, pos);
        if (contact == null) {
            return;
        }
        this.bindLongClick(contact, pos);
    }

    public void setLongClickListener(DeleteConfirmHelper.DeleteConfirmCallback<ChatContact> longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void bindLongClick(final ChatContact type, final int position) {
        // The callback is read when the press happens, so setting it after binding still works.
        // Returning false leaves the long click unconsumed.
        this.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                DeleteConfirmHelper<ChatContact> confirm = new DeleteConfirmHelper<ChatContact>(BaseContactViewHolder.this.getContext(), (ViewGroup) BaseContactViewHolder.this.itemView);
                confirm.confirmDelete(type, position, longClickListener);
            }

            return false;
        });
    }
}
