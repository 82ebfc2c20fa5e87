/*
 * Binds a phone contact's name and an invite button. The button opens a WhatsApp chat with that
 * number, prefilled with the current user's share link. The number is normalized first, and the
 * same number in hexadecimal is appended to the link as a to parameter. When WhatsApp is not
 * installed, a short toast is shown instead.
 */
package app.contact.ui.holder;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.share.max.R;
import com.syvano.TogoContacts;

import app.analytics2.AnalyticsEvents;
import app.feed.share.WhatsAppUtils;
import app.share.refresh.ShareFeedController;
import e.u.ui.ToastUtils;
import app.ui.adapter.holder.BaseViewHolder;
import app.userconfig.UserSession;

import java.net.URLEncoder;

public class ContactRowHolder extends BaseViewHolder<TogoContacts> {
    private TextView nameView;
    private TextView inviteButton;

    public ContactRowHolder(View itemView) {
        super(itemView);
        this.nameView = itemView.findViewById(R.id.contact_name);
        this.inviteButton = itemView.findViewById(R.id.contact_invite);
    }

    @Override
    public void attachItem(TogoContacts item, int position) {
        super.attachItem(item, position);
        nameView.setText(item.contactName);
        // The lambda captures this item, so rebinding a recycled row replaces the listener with
        // one for the new contact.
        inviteButton.setOnClickListener(v -> sendWhatsAppInvite(item));
    }

    private void sendWhatsAppInvite(TogoContacts item) {
        if (WhatsAppUtils.isWhatsAppInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // ten-digit numbers get the "91" prefix
            String phone = TextUtils.isEmpty(item.phone) || item.phone.length() != 10 ? "" : "91";
            // Example: 9876543210 becomes 919876543210. A number of any other length is used as
            // is, and a null number becomes empty.
            phone += item.phone == null ? "" : item.phone;

            if (!TextUtils.isEmpty(phone)) {
                // Plus signs are stripped, so a number like +91 followed by digits becomes all
                // digits for both the URL and the hex step.
                phone = phone.replaceAll("\\+", "");
            }

            // the number is appended to the message in hex form
            String to = "";
            if (TextUtils.isDigitsOnly(phone)) {
                try {
                    // A digit string too long for a long makes Long.valueOf throw. The catch then
                    // leaves to empty, so the message carries only the link.
                    long longTo = Long.valueOf(phone);
                    // Long.toHexString gives lowercase hex digits with no prefix or sign.
                    to = "?to=" + Long.toHexString(longTo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ShareFeedController feedLinker = new ShareFeedController();
            String appUrl = feedLinker.buildUserShareLink(UserSession.getInstance().getCurrentUser());
            String message = appUrl + to;
            message = message.trim();
            // The whole message, including its own ?to= part, is encoded so it travels as the
            // single text parameter.
            message = URLEncoder.encode(message);
            intent.setData(Uri.parse("https://wa.me/" + phone + "?text=" + message));
            intent.setPackage("com.whatsapp");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent is sent only when a handler resolves, yet the invite event below is
            // logged either way.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
            AnalyticsEvents.logInviteFriendContact();
        } else {
            ToastUtils.showShort(context, R.string.not_install_whatsapp);
        }
    }
}
