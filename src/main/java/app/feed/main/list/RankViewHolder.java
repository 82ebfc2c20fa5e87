/*
 * Binds one ranking row: follow button, rank badge or number, avatar frame, name with badges and a
 * click target. The first three positions use fixed medal and tag icons, while later rows show
 * their number and an optional frame loaded from the bio value. Sizes are converted from dp once
 * in the constructor and applied per position, and toTGUser turns the profile into the TGUser that
 * following and the profile screen need.
 */
package app.feed.main.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.user.widgets.BadgeDisplayLayout;
import com.bumptech.glide.Glide;
import com.share.max.R;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.syvano.TGUser;

import app.follow.FollowPresenter;
import image.loader.RemoteImageLoader;
import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;
import app.core.UserProfile;
import app.userconfig.UserSession;

public class RankViewHolder extends BaseViewHolder<UserProfile> {
    public TextView rankNum;
    public ImageView avatar;
    public TextView nameView;
    public ImageView frameView;
    public TextView signView;
    public CheckBox followBox;
    public BadgeDisplayLayout badgeLayout;

    /**
     * Indexed by position 0 to 2, so attachItem reads them only for the top three rows.
     */
    public int[] topIcons = {R.drawable.no0, R.drawable.no1, R.drawable.no2};
    public int[] tagIcons = {R.drawable.icon_tag_no0, R.drawable.icon_tag_no1, R.drawable.icon_tag_no2};
    public FollowPresenter actions = new FollowPresenter();
    public Context context2;
    public int firstWidth;
    public int firstSize;
    public int topThreeSize;
    public int otherSize;

    public RankViewHolder(View itemView) {
        super(itemView);
        rankNum = itemView.findViewById(R.id.rank_num);
        avatar = itemView.findViewById(R.id.rank_avatar);
        nameView = itemView.findViewById(R.id.rank_name);
        signView = itemView.findViewById(R.id.rank_sign);
        frameView = itemView.findViewById(R.id.rank_photo_frame);
        followBox = itemView.findViewById(R.id.rank_follow);
        badgeLayout = itemView.findViewById(R.id.badge_display_layout);

        context2 = itemView.getContext();
        // Precomputed once per holder: 140 by 120 dp for the first row, 50 dp square for the next
        // two, 40 dp square for the rest.
        firstWidth = DisplayUtils.dp2px(context2, 140.0F);
        firstSize = DisplayUtils.dp2px(context2, 120.0F);
        topThreeSize = DisplayUtils.dp2px(context2, 50.0F);
        otherSize = DisplayUtils.dp2px(context2, 40.0F);
    }

    @Override
    public void attachItem(UserProfile item, int position) {
        super.attachItem(item, position);

        // The checked state and the label both follow isVerified; a click follows the user with
        // the top_user source.
        followBox.setChecked(item.isVerified());
        followBox.setText(item.isVerified() ? R.string.followed : com.brivotec.iap.R.string.follow);
        followBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGUser tgUser = toTGUser(item);
                actions.follow(tgUser, "top_user");
            }
        });

        if (position > 2) {
            // An empty bio hides the frame with INVISIBLE, which keeps its space in the row.
            if (TextUtils.isEmpty(item.getBio())) {
                frameView.setVisibility(View.INVISIBLE);
            } else {
                applyIconSize(frameView, position);
                frameView.setVisibility(View.VISIBLE);
                RemoteImageLoader.getInstance().display(item.getBio(), frameView);
            }
            // Clearing the background matters because a recycled holder may still carry a tag icon
            // from a top-three row; e.g. position 3 shows the text 4.
            rankNum.setBackgroundResource(0);
            rankNum.setText(String.valueOf(position + 1));
        } else {
            applyIconSize(frameView, position);
            frameView.setVisibility(View.VISIBLE);
            Glide.with(frameView.getContext())
                    .load(topIcons[position])
                    .into(frameView);

            rankNum.setBackgroundResource(tagIcons[position]);
            // The text is cleared for the same recycling reason, so the tag icon stands alone.
            rankNum.setText("");
        }

        RemoteImageLoader.getInstance().display(item.getAvatarUrl(), avatar);
        // Layouts without a separate name view let the badge layout draw the trimmed name together
        // with the badges.
        if (nameView != null) {
            nameView.setText(item.getCountryCode().trim());
            badgeLayout.updateBadges(item.badges);
        } else {
            badgeLayout.updateAuthorAndBadges(item.getCountryCode().trim(), item.badges);
        }
        signView.setText(item.getDisplayName());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping your own row starts MainActivity with key_nav_position 3, the index
                // tabIndexOf gives for message; any other row opens that user's profile.
                if (UserSession.getInstance().isCurrentUser(item.getUserId())) {
                    Bundle data = new Bundle();
                    data.putInt("key_nav_position", 3);
                    MainActivity.start(v.getContext(), data);
                } else {
                    TGUser tgUser = toTGUser(item);
                    ProfileActivity.start(v.getContext(), tgUser, "top_user");
                }
            }
        });
    }

    public final void applyIconSize(ImageView iconView, int position) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        // A frame without layout params keeps its inflated size; the params must be FrameLayout
        // params.
        if (params != null) {
            int size;
            if (position == 0) {
                params.width = firstWidth;
                size = firstSize;
            } else if (position == 1 || position == 2) {
                size = topThreeSize;
                params.width = topThreeSize;
            } else {
                size = otherSize;
                params.width = otherSize;
            }
            params.height = size;
            iconView.setLayoutParams(params);
        }
    }

    public static TGUser toTGUser(UserProfile profile) {
        TGUser tgUser = new TGUser();

        // A null profile gives an empty TGUser; otherwise each field takes the getter on its line,
        // the same values attachItem shows as name (country code) and sign (display name).
        if (profile != null) {
            tgUser.email = profile.getAvatarUrl();
            tgUser.id = profile.getUserId();
            tgUser.nickname = profile.getCountryCode();
            tgUser.avatarUrl = profile.getDisplayName();
            tgUser.online = profile.isVerified();
        }
        return tgUser;
    }
}
