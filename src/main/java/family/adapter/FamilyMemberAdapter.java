/*
 * Shows family users in a list that mixes two row kinds, member rows (type 1281) and join-request
 * rows (type 1282), picking the kind for each user through MemberItemTypeResolver. Member rows get
 * the viewer's role and the current item count only when they are created, so setRole must run
 * before rows are built for the role to reach them.
 */
package family.adapter;

import android.view.ViewGroup;

import app.ui.adapter.DelegateAdapter;
import app.ui.adapter.holder.BaseViewHolder;

import com.brivotec.family.R;
import com.syvano.TGUser;

public final class FamilyMemberAdapter extends DelegateAdapter<TGUser, BaseViewHolder<TGUser>> {

    /**
     * The viewer's family role code, 1 by default, which is copied into each member row holder
     * when it is created.
     */
    public int role = 1;

    public FamilyMemberAdapter() {
        setTypeResolver(MemberItemTypeResolver.INSTANCE);
        register(1281, R.layout.family_item_member, FamilyMemberViewHolder.class);
        register(1282, R.layout.family_item_request, RequestViewHolder.class);
    }

    @Override
    public BaseViewHolder<TGUser> onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseViewHolder<TGUser> onCreateViewHolder = super.onCreateViewHolder(viewGroup, i);
        if (onCreateViewHolder instanceof FamilyMemberViewHolder) {
            FamilyMemberViewHolder familyMemberViewHolder = (FamilyMemberViewHolder) onCreateViewHolder;
            familyMemberViewHolder.setRole(this.role);
            familyMemberViewHolder.setItemCount(getItemCount());
        }
        return onCreateViewHolder;
    }

    public final void setRole(int i) {
        this.role = i;
    }
}
