/*
 * Shows a popup anchored to a contact row with block and delete items, and each item opens a
 * ConfirmDialog before anything happens. show stores the target contact, showMenu builds the
 * popup, and onMenuItemClicked picks the confirmation text. handleAction then reports the
 * confirmed choice to the listener. The contact acted on is read from selectedContact at
 * confirmation time, so a later show call before confirming changes the target.
 */
package chat.useraction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivotec.domain.ChatContact;
import com.brivotec.p2p.message.R;
import com.brivotec.ui.widgets.RelativePopupWindow;

import app.chat.analytics.ChatEventTracker;
import app.util2.DialogUtils;

public class ContactMenu {
    public final ContactActionListener listener;

    public ChatContact selectedContact;

    public ContactMenu(ContactActionListener listener) {
        this.listener = listener;
    }

    public interface ContactActionListener {

        void onBlockContact(ChatContact contact);

        void onDeleteContact(ChatContact contact);
    }

    public void show(View anchor, ChatContact contact) {
        // The contact is stored before the null check, so a call with a null anchor still replaces
        // the selection.
        this.selectedContact = contact;

        if(anchor == null || contact == null) {
            return;
        }

        showMenu(anchor);
    }

    public final void handleAction(boolean isBlockUser) {
        if (isBlockUser) {
            if (listener != null) {
                listener.onBlockContact(selectedContact);
            }
        } else {
            if (listener != null) {
                // The delete event is tracked only when a listener exists, and blocking sends no
                // tracking event.
                ChatEventTracker.sendDeleteFriends();
                listener.onDeleteContact(selectedContact);
            }
        }
    }

    public final void showMenu(View anchor) {
        if (anchor == null) {
            return;
        }

        Context context = anchor.getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.pm_block_user_menu_layout, null, false);

        root.findViewById(R.id.pm_block_user_menu_tv).setOnClickListener(v -> onMenuItemClicked(context, true));
        root.findViewById(R.id.pm_delete_user_menu_tv).setOnClickListener(v -> onMenuItemClicked(context, false));

        RelativePopupWindow popupWindow = new RelativePopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Focusable plus outside-touchable lets a tap outside close the menu.
        popupWindow.showRelativeWithClipping(anchor, 2, 4, true);
    }

    public final void onMenuItemClicked(Context context, boolean isBlockUser) {
        // Block confirms with the block-user text, and delete confirms with the unfriend text.
        int toastRes = isBlockUser ? R.string.block_user_tips : R.string.unfriend_tips;
        ConfirmDialog dialog = new ConfirmDialog(context, () -> handleAction(isBlockUser), toastRes);
        DialogUtils.showDialog(dialog);
    }
}
