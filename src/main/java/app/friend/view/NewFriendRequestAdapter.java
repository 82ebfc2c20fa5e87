/*
 * Friend request list adapter that inflates the same layout for every view type. Each row is bound
 * with the base fields plus the receiver's nickname and badges.
 */
package app.friend.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;
import com.brivotec.domain.NewFriendRequest;
import com.brivotec.user.widgets.BadgeDisplayLayout;

import friend.request.NewFriendAdapter;
import friend.request.NewFriendViewHolder;

// 好友请求
public class NewFriendRequestAdapter extends NewFriendAdapter {

    @Override
    @NonNull
    public NewFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // The view type argument is not consulted, so every row shares item_new_friend_request.
        View view = inflate2(R.layout.item_new_friend_request, parent);
        return new BadgeFriendViewHolder(view);
    }

    public static class BadgeFriendViewHolder extends NewFriendViewHolder {

        public final BadgeDisplayLayout badgeLayout;

        public BadgeFriendViewHolder(View view) {
            super(view);
            // The layout comes from the chat module's R class, while the badge view id is resolved
            // through the app's R class.
            this.badgeLayout = (BadgeDisplayLayout) view.findViewById(com.share.max.R.id.badge_display_layout);
        }

        @Override
        public void attachItem(NewFriendRequest request, int i) {
            // Base binding runs first, then the badge layout is refreshed with the trimmed
            // receiver nickname and its badges.
            super.attachItem(request, i);
            this.badgeLayout.updateAuthorAndBadges(request.receiver.nickname.trim(), request.receiver.getBadges());
        }
    }
}
