/*
 * Row holder for a transfer search result. It finds the avatar, name and id views once, then on
 * each bind loads the avatar URL with Glide and writes the nickname and the display id.
 */
package app.transfer.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.payment.R;
import com.brivotec.user.domain.User;

import com.bumptech.glide.Glide;
import app.core.ui.context.AppContextHolder;
import app.ui.adapter.holder.BaseViewHolder;

public class TransferUserViewHolder extends BaseViewHolder<User> {

    public final ImageView avatarView;

    public final TextView nameView;

    public final TextView idView;

    public TransferUserViewHolder(View itemView) {
        super(itemView);
        this.avatarView = (ImageView) findView(R.id.civ_user_avatar);
        this.nameView = (TextView) findView(R.id.tv_user_name);
        this.idView = (TextView) findView(R.id.tv_user_id);
    }

    @Override
    public void attachItem(User item, int index) {
        super.attachItem(item, index);

        // The load targets avatarView directly, so Glide replaces any request left on the view
        // from its previous bind.
        Glide
                .with(AppContextHolder.getContext())
                .load(item.avatarUrl)
                .into(avatarView);

        nameView.setText(item.nickname);
        // The "ID: " prefix is joined in code and not read from resources.
        idView.setText("ID: " + item.displayId);
    }
}
