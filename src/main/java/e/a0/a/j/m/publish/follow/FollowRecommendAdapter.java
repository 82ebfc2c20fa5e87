/*
 * Lists recommended users, each with a check box, for the user to pick whom to follow. Tapping a
 * row flips that user's online field, which the check box mirrors. If online2 is set, the row
 * cannot be toggled and a toast is shown instead. After each toggle, the listener is told whether
 * any user is still selected.
 */
package e.a0.a.j.m.publish.follow;

import android.content.Context;
import android.view.ViewGroup;

import com.share.max.R;
import com.share.max.mvp.main.fragment.follow.FollowFeedsFragment;
import com.syvano.TGUser;

import app.ui.adapter2.ItemAdapter;
import e.u.ui.ToastUtils;
import e.u.ui.callback.ItemClickListener;

public class FollowRecommendAdapter extends ItemAdapter<TGUser, FollowRecommendViewHolder> {

    @Override
    public void onBindViewHolder(FollowRecommendViewHolder holder, int position) {
        // Reassigned on every bind, so the shared itemClickListener field holds a listener that
        // captures the holder from the most recent bind.
        itemClickListener = new ItemClickListener<TGUser>() {
            @Override
            public void onClick(TGUser target, int index) {
                if (target.online2) {
                    Context context = holder.getContext();
                    ToastUtils.showLong(context, context.getString(R.string.can_not_unfollow));
                    return;
                }
                target.online = !target.online;
                holder.checkBox.setChecked(target.online);

                if (listener != null) {
                    listener.onFollowEnabledChanged(hasSelectedUser());
                }
            }
        };
        super.onBindViewHolder(holder, position);
    }

    @Override
    public FollowRecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowRecommendViewHolder(inflate2(R.layout.item_rec_follow, parent));
    }

    /**
     * Returns true at the first user with online set, and false for an empty list.
     */
    public final boolean hasSelectedUser(){
        for(TGUser user : this.getItems()){
            if(user.online){
                return true;
            }
        }
        return false;
    }

    public FollowFeedsFragment.FollowStateListener listener;

    public void setListener(FollowFeedsFragment.FollowStateListener listener) {
        this.listener = listener;
    }
}
