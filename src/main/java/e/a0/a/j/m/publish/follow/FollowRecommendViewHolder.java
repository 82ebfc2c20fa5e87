/*
 * Binds one recommended user into a row: reason text, nickname, avatar, selection check box,
 * badges, optional avatar frame, VIP badge and name color. attachItem sets or hides each optional
 * part on every bind, so a reused row keeps nothing from its previous user. When a frame image is
 * present, the avatar is sized 58 dp instead of 60 dp.
 */
package e.a0.a.j.m.publish.follow;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.domain.VipInfo;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.widgets.BadgeDisplayLayout;
import com.share.max.R;
import com.syvano.TGUser;

import app.chat.room.util.ColorCache;
import app.ui.adapter.holder.BaseViewHolder;
import app.vip.badge.VipBadgeView;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import image.loader.ImageOptions;
import image.loader.RemoteImageLoader;

public class FollowRecommendViewHolder extends BaseViewHolder<TGUser> {
    public BadgeDisplayLayout badgeLayout;
    public CircleImageView avatarView;
    public TextView nameView;
    public ImageView avatarFrame;
    public final VipBadgeView levelView;
    public CheckBox checkBox;
    public TextView reasonView;

    public FollowRecommendViewHolder(View view) {
        super(view);
        avatarView = view.findViewById(R.id.iv_avatar);
        checkBox = view.findViewById(R.id.cb_choose);
        nameView = view.findViewById(R.id.tv_author_name);
        // Looked up by an id from another module's R class and checked for null in attachItem, so
        // this layout need not contain it.
        avatarFrame = view.findViewById(com.brivotec.chat.R.id.iv_user_avatar_frame);
        reasonView = view.findViewById(R.id.tv_recommend_reason);
        badgeLayout = view.findViewById(R.id.badge_display_layout);
        // Built from the whole row view rather than from a single child view.
        levelView = new VipBadgeView(view);
    }

    @Override
    public void attachItem(TGUser item, int i) {
        super.attachItem(item, i);
        // coverUrl supplies the recommendation reason text; when it is empty, the reason view is
        // hidden.
        if(TextUtils.isEmpty(item.coverUrl)){
            reasonView.setVisibility(View.GONE);
        }else{
            reasonView.setVisibility(View.VISIBLE);
            reasonView.setText(item.coverUrl);
        }
        nameView.setText(item.nickname);
        RemoteImageLoader.getInstance().displayWithOptions(item.avatarUrl, avatarView, ImageOptions.getPlaceholderOptions());
        // Reflects the online flag that the adapter flips on tap.
        checkBox.setChecked(item.online);

        if(CollectionUtils.isEmpty(item.badges)){
            badgeLayout.setVisibility(View.GONE);
        }else{
            badgeLayout.setVisibility(View.VISIBLE);
            badgeLayout.updateBadges(item.badges);
        }

        // The avatar is resized only when the frame view exists in this row.
        if (avatarFrame != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarView.getLayoutParams();
            int dpSize = 60;

            // The avatar shrinks slightly when a frame is drawn around it
            if (TextUtils.isEmpty(item.avatarUrl2)) {
                dpSize = 60;
                avatarFrame.setVisibility(View.GONE);
            } else {
                dpSize = 58;
                avatarFrame.setVisibility(View.VISIBLE);
                RemoteImageLoader.getInstance().displayWithOptions(item.avatarUrl2,
                        avatarFrame,
                        ImageOptions.getDefaultOptions()
                );
            }

            // Width and height get the same value so the avatar stays square.
            params.height = DisplayUtils.dpToPx(itemView.getContext(), dpSize);
            params.width = DisplayUtils.dpToPx(itemView.getContext(), dpSize);

            avatarView.setLayoutParams(params);
        }

        // getVipInfo is dereferenced directly, so it must be non-null for every user bound here.
        VipInfo vipInfo = item.getVipInfo();
        this.levelView.setBadgeUrl(vipInfo.badgeUrl);
        // nameColor is parsed with color_333333 given as the resource fallback.
        int colorValue = ColorCache.getInstance().parseColorOrRes(vipInfo.nameColor, com.brivotec.iap.R.color.color_333333);
        this.nameView.setTextColor(colorValue);
    }
}
