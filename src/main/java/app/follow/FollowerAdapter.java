/*
 * Lists users in a RecyclerView, with each row pairing its item view with a FollowButtonHolder. On
 * bind the adapter pushes its showFollowButton flag and page source into the holder, binds the
 * user, then sets the row's right margin.
 */
package app.follow;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.share.max.R;
import com.syvano.TGUser;

import app.core.ui.DisplayUtils;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;

public class FollowerAdapter extends ItemAdapter<TGUser, FollowerAdapter.FollowerViewHolder> {
    public boolean showFollowButton;
    public String pageSource = "";
    /**
     * Zero means not yet computed; the first bind fills it from 10 dp via dpToPx, and later binds
     * reuse that value.
     */
    public int rightMargin = 0;

    public FollowerAdapter(String pageSource) {
        this.pageSource = pageSource;
    }

    @Override
    public void onBindViewHolder(FollowerViewHolder holder, int position) {
        // attachItem hands both values to the follow button, so they are set before the bind is
        // delegated.
        holder.setShowFollowButton(showFollowButton);
        holder.setPagePos(pageSource);

        super.onBindViewHolder(holder, position);

        applyItemMargin(holder);
    }

    @Override
    public FollowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowerViewHolder(inflate2(R.layout.togo_app_follower_item_layout, parent));
    }

    static public class FollowerViewHolder extends BaseViewHolder<TGUser> {
        public FollowButtonHolder followButton;
        public boolean showFollowButton;

        public String pagePos = "";

        public FollowerViewHolder(View view) {
            super(view);
            // The follow button looks up follow_btn inside this row view, so the row layout must
            // supply it.
            followButton = new FollowButtonHolder();
            followButton.bindView(view);
        }

        @Override
        public void attachItem(TGUser item, int position) {
            super.attachItem(item, position);
            // The adapter's showFollowButton flag reaches the follow button through setHasReason.
            followButton.setHasReason(showFollowButton);
            followButton.setPagePos(pagePos);
            followButton.bindData(item, position);
        }

        public FollowPresenter getPresenter() {
            return followButton.getPresenter();
        }

        public void setPagePos(String pagePos) {
            this.pagePos = pagePos;
        }

        public void setShowFollowButton(boolean visible) {
            showFollowButton = visible;
        }
    }

    public void applyItemMargin(FollowerViewHolder viewHolder) {
        if (rightMargin == 0) {
            rightMargin = DisplayUtils.dpToPx(viewHolder.itemView.getContext(), 10.0f);
        }

        // The item view must carry RecyclerView layout params, or the cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        layoutParams.rightMargin = rightMargin;
        viewHolder.itemView.setLayoutParams(layoutParams);
    }

    public void setShowFollowButton(boolean visible) {
        this.showFollowButton = visible;
    }
}
