/*
 * Chooses a holder from each ContactItem's type. Type 3 inflates the invite header, and type 2
 * inflates a contact row with an invite button. Any other value, including the 1 set by the
 * mergers, inflates a follower row for an app user. The nested holders wrap existing row holders
 * and forward the item's contact or user to them.
 */
package app.contact.ui.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.share.max.R;

import app.contact.ContactItem;
import app.follow.FollowerAdapter;
import app.core.ui.DisplayUtils;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;

public class ContactListAdapter extends ItemAdapter<ContactItem, BaseViewHolder<ContactItem>> {

    @Override
    public int getItemViewType(int position) {
        ContactItem item = getItem(position);
        // The item's type is used unchanged as the view type, so every value it can take must be
        // handled in onCreateViewHolder.
        return item.getType();
    }

    @Override
    public BaseViewHolder<ContactItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) {
            return new ContactInviteHolder(inflate2(R.layout.contact_info_header, parent));
        } else if (viewType == 2) {
            return new ContactHeaderHolder(inflate2(R.layout.item_contact_list, parent));
        } else {
            return new ContactListItemHolder(inflate2(R.layout.togo_app_follower_item_layout, parent));
        }
    }

    public static class ContactHeaderHolder extends BaseViewHolder<ContactItem> {

        private ContactRowHolder rowHolder;

        public ContactHeaderHolder(View itemView) {
            super(itemView);
            rowHolder = new ContactRowHolder(itemView);
        }

        @Override
        public void attachItem(ContactItem item, int position) {
            super.attachItem(item, position);
            // Only the item's contact is forwarded; a user set on the same item is ignored.
            rowHolder.attachItem(item.getContact(), position);
        }
    }

    public static class ContactListItemHolder extends BaseViewHolder<ContactItem> {

        private FollowerAdapter.FollowerViewHolder itemHolder;

        public ContactListItemHolder(View itemView) {
            super(itemView);
            itemHolder = new FollowerAdapter.FollowerViewHolder(itemView);
            // Runs once per holder, right after the wrapped holder takes over the row view.
            applyMargin(itemHolder);
        }


        @Override
        public void attachItem(ContactItem item, int position) {
            super.attachItem(item, position);
            // The follower row is tagged with the contactList page before the user is bound.
            itemHolder.setPagePos("contactList");
            itemHolder.attachItem(item.getUser(), position);
        }

        /**
         * Cached per holder; since applyMargin is called only from the constructor, it is still
         * zero at that first call and is set to 10dp there.
         */
        private int margin;

        private void applyMargin(FollowerAdapter.FollowerViewHolder holder) {
            if (margin == 0) {
                margin = DisplayUtils.dp(10.0F);
            }
            // The cast requires the row to already carry RecyclerView.LayoutParams; only the right
            // margin is changed.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.rightMargin = margin;
            holder.itemView.setLayoutParams(params);
        }
    }

}
