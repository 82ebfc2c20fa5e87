/*
 * Binds a friend's avatar, nickname and signature into a list row and posts the bound user,
 * wrapped in FriendUserItem, on the default EventBus when the row's chat area is tapped. The click
 * listener is set once in the constructor and reads the user field that attachItem updates on each
 * bind.
 */
package friend.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.p2p.message.R;
import com.brivotec.user.domain.User;

import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.context.AppContextHolder;

import com.bumptech.glide.Glide;
import de.greenrobot.event.EventBus;

public class FriendViewHolder extends BaseViewHolder<User> {

    public final ImageView avatarView;
    public final TextView nameText;
    public final TextView descText;

    public User user;

    public FriendViewHolder(View itemView) {
        super(itemView);
        this.avatarView = findView(R.id.civ_user_avatar);
        this.nameText = findView(R.id.tv_name);
        this.descText = findView(R.id.tv_user_desc);

        findView(R.id.go_to_chat_fl).setOnClickListener(v -> {
            // Ignores taps that arrive before attachItem has stored a user.
            if (user != null) {
                EventBus.getDefault().post(new FriendUserItem(user));
            }
        });
    }

    public void attachItem(User item, int position) {
        super.attachItem(item, position);

        // Stored so the constructor's listener posts whichever user the recycled row currently
        // shows.
        this.user = item;
        Glide.with(AppContextHolder.getContext()).load(item.avatarUrl).into(avatarView);
        nameText.setText(item.nickname);
        descText.setText(item.signature);
    }
}
