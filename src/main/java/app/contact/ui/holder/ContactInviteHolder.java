/*
 * Holds the invite header row. Its invite view and its WhatsApp icon share one listener. That
 * listener passes the current session user to ShareFeedController.shareToWhatsApp and logs an
 * invite event. No item data is bound, and the listeners are set once, in the constructor.
 */
package app.contact.ui.holder;

import android.content.Context;
import android.view.View;

import com.share.max.R;

import app.analytics2.AnalyticsEvents;
import app.contact.ContactItem;
import app.share.refresh.ShareFeedController;
import app.ui.adapter.holder.BaseViewHolder;
import app.userconfig.UserSession;

public class ContactInviteHolder extends BaseViewHolder<ContactItem> {
    private View inviteView;
    private View whatsappView;
    /**
     * Created once per holder and reused on every click.
     */
    private ShareFeedController inviter = new ShareFeedController();

    public ContactInviteHolder(View itemView) {
        super(itemView);
        inviteView = itemView.findViewById(R.id.contact_invite);
        whatsappView = itemView.findViewById(R.id.contact_im_whatsapp);
        bindClickListeners();
    }


    private void bindClickListeners() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is read from the item view at click time, not kept from
                // construction.
                Context context = itemView.getContext();
                inviter.shareToWhatsApp(context, UserSession.getInstance().getCurrentUser());
                AnalyticsEvents.logInviteFriendOthers();
            }
        };

        inviteView.setOnClickListener(clickListener);
        whatsappView.setOnClickListener(clickListener);
    }
}
