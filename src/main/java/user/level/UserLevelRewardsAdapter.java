/*
 * Binds a list of LevelInfo to rows of the level-rewards item layout. ItemAdapter manages the list
 * and onCreateViewHolder inflates each row. RewardViewHolder finds its views once, then attachItem
 * fills them: the item's title loads into the reward picture, the rank becomes a level badge
 * through UserLevelUtils, and buildLabel supplies the count text.
 */
package user.level;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.R;

import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import app.user.model.LevelInfo;

public class UserLevelRewardsAdapter extends ItemAdapter<LevelInfo, UserLevelRewardsAdapter.RewardViewHolder> {
    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RewardViewHolder(this.inflate2(R.layout.user_core_item_level_rewards, parent));
    }

    public static class RewardViewHolder extends BaseViewHolder<LevelInfo> {
        public CircleImageView avatarView;
        public ImageView frameView;
        public TextView levelView;
        public TextView countView;

        public RewardViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder, so rebinding on scroll only sets content.
            avatarView = (CircleImageView) findView(R.id.level_item_user_avatar);
            frameView = (ImageView) findView(R.id.level_item_reward_pic);
            levelView = (TextView) findView(R.id.level_item_level);
            countView = (TextView) findView(R.id.level_item_count);
        }

        @Override
        public void attachItem(LevelInfo item, int position) {
            // The super call runs first so the base holder records the item and position before
            // the views change.
            super.attachItem(item, position);

            Glide.with(getContext()).load(item.title).into(frameView);
            // A rank outside 1..100 falls back to the first badge, and the text still shows the
            // raw rank.
            UserLevelUtils.bindLevelBadge(levelView, item.rank);
            countView.setText(item.buildLabel());
        }
    }
}
