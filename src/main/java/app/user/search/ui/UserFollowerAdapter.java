/*
 * Follower list adapter whose rows extend the follow row with VIP styling: a name colour and a
 * badge image. Each row is created with the adapter's source value, passed on to the base holder.
 */
package app.user.search.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.chat.room.util.ColorCache;
import app.vip.badge.VipBadgeView;
import app.user.follow.item.FollowAdapter;
import app.user.follow.item.FollowViewHolder;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.user.domain.User;

public class UserFollowerAdapter extends FollowAdapter {
    @Override
    @NonNull
    public FollowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowerViewHolder(inflate(R.layout.user_core_follower_item_layout, parent), this.source);
    }

    public static class FollowerViewHolder extends FollowViewHolder {
        public final VipBadgeView userCard;

        public FollowerViewHolder(View itemView, String source) {
            super(itemView, source);
            // The badge view is built over the whole row view.
            this.userCard = new VipBadgeView(itemView);
        }

        @Override
        public void attachItem(User user, int position) {
            super.attachItem(user, position);
            // Only ChatUser items get VIP styling; other users keep what super.attachItem set.
            if (user instanceof ChatUser) {
                ChatUser chatUser = (ChatUser) user;
                // The VIP name colour and the color_333333 resource are both handed to ColorCache
                // to choose the text colour.
                this.nameView.setTextColor(ColorCache.getInstance().parseColorOrRes(chatUser.getVipInfo().nameColor, R.color.color_333333));
                this.userCard.setBadgeUrl(chatUser.getVipInfo().badgeUrl);
            }
        }
    }
}
