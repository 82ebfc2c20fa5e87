/*
 * Lists user profiles as a ranking where the first row uses a larger top layout and all other rows
 * the regular one, both bound by RankViewHolder.
 */
package app.feed.main.list;

import android.view.View;
import android.view.ViewGroup;

import com.share.max.R;

import app.ui.adapter2.ItemAdapter;
import app.core.UserProfile;

public class RankAdapter extends ItemAdapter<UserProfile, RankViewHolder> {
    @Override
    public int getItemViewType(int position) {
        // Type 1 marks position 0 only; onCreateViewHolder inflates item_tag_rank_top for it.
        return position == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflate2(R.layout.item_tag_rank_top, parent);
            return new RankViewHolder(view);
        } else {
            View view = inflate2(R.layout.item_tag_rank, parent);
            return new RankViewHolder(view);
        }
    }
}
