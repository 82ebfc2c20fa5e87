/*
 * View holder for one user row: it shows the avatar, name and level badge and owns a FollowButton,
 * which gets the row's source in the constructor and the user and position on each bind.
 */
package app.user.follow.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.R;
import com.brivotec.user.domain.User;

import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;
import app.user.follow.FollowPresenter;
import user.level.UserLevelUtils;
import com.bumptech.glide.Glide;

public class FollowViewHolder extends BaseViewHolder<User> {

    public CircleImageView avatar;
    public FollowButton followButton;
    public TextView levelView;
    public int margin;
    public TextView nameView;

    public FollowViewHolder(View view, String source) {
        super(view);
        this.followButton = new FollowButton();
        // Zero means the margin has not been computed yet; attachItem sets it to 10 dp on first
        // use.
        this.margin = 0;
        this.followButton.init(view, source);
        this.avatar = (CircleImageView) findView(R.id.iv_user_avatar);
        this.nameView = (TextView) findView(R.id.user_name_tv);
        this.levelView = (TextView) findView(R.id.tv_user_level);
    }

    @Override
    public void attachItem(User user, int position) {
        super.attachItem(user, position);
        this.followButton.bind(user, position);
        if (this.margin == 0) {
            this.margin = DisplayUtils.dpToPx(10.0f);
        }
        // The cast requires this row to sit in a RecyclerView, whose layout params carry the
        // margin.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        params.rightMargin = this.margin;
        this.itemView.setLayoutParams(params);
        bindUser(user);
        // Reads user.score without a null check, so attachItem needs a user even though bindUser
        // accepts null.
        UserLevelUtils.bindLevelBadge(this.levelView, user.score);
    }

    public FollowPresenter getPresenter() {
        return this.followButton.getPresenter();
    }

    /**
     * The avatar loads only when the email field is non-empty and not the text "null", because
     * that field is passed to Glide as the image source.
     */
    public void bindUser(User user) {
        // The female icon is the default, and it is replaced by the male icon when isGirl is
        // false.
        int placeHolderRes = R.drawable.icon_female;
        if (user != null) {
            if (this.avatar != null && !TextUtils.isEmpty(user.email) && !"null".equalsIgnoreCase(user.email)) {
                if (!user.isGirl()) {
                    placeHolderRes = R.drawable.icon_male;
                }
                Glide.with(getContext()).load(user.email).placeholder(placeHolderRes).error(placeHolderRes).into(this.avatar);
            }
            if (this.nameView != null) {
                // The nickname is trimmed before display, so leading and trailing spaces do not
                // show.
                this.nameView.setText(user.nickname.trim());
            }
        }
    }
}
