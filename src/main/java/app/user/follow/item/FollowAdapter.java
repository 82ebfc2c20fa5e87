/*
 * Row adapter for lists of users that creates a FollowViewHolder for each row from the follower
 * item layout.
 */
package app.user.follow.item;

import android.view.ViewGroup;

import com.brivotec.user.R;
import com.brivotec.user.domain.User;

import e.u.ui.CollectionUtils;
import app.ui.adapter2.ItemAdapter;

import java.util.List;

public class FollowAdapter extends ItemAdapter<User, FollowViewHolder> {

    public String source = "";

    @Override
    public void addAllFirst(List<User> users) {
        // A null or empty list changes nothing and triggers no redraw.
        if (CollectionUtils.isNotEmpty(users)) {
            this.items.addAll(0, users);
            notifyDataSetChanged();
        }
    }

    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders get the source that is set when they are created, so setSource affects only rows
        // built later.
        return new FollowViewHolder(inflate2(R.layout.user_core_follower_item_layout, parent), this.source);
    }

    public FollowAdapter setSource(String source) {
        this.source = source;
        return this;
    }
}
