/*
 * Binds one blocked-user entry to a list row, showing the avatar, name, gender icon, display id
 * and the entry's own text. A tap on the unblock label is turned into an UnblockUserEvent posted
 * on the default EventBus. The holder stores the item and position from the last attachItem call,
 * and the click listener created in the constructor reads them from there.
 */
package app.chatroom.block.blocked;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.chatroom.block.event.UnblockUserEvent;
import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.context.AppContextHolder;
import app.chatroom.model.UserNotice;
import com.bumptech.glide.Glide;

public class BlockedUserHolder extends BaseViewHolder<UserNotice> {

    public final ImageView avatarView;
    public final TextView nameView;
    public final ImageView genderView;
    public final TextView displayIdView;
    public final TextView deadlineView;
    public UserNotice user;
    public int position;

    public BlockedUserHolder(View itemView) {
        super(itemView);
        this.avatarView = (ImageView) findView(R.id.user_avatar_iv);
        this.nameView = (TextView) findView(R.id.user_name_tv);
        this.genderView = (ImageView) findView(R.id.gender_iv);
        this.displayIdView = (TextView) findView(R.id.user_display_id_tv);
        this.deadlineView = (TextView) findView(R.id.deadline_tv);
        View unblockTV = findView(R.id.unblock_tv);
        // The lambda reads the user and position fields at click time, not when it is created, so
        // it sends the values from the latest attachItem call. Before any binding they are null
        // and 0.
        unblockTV.setOnClickListener(v -> de.greenrobot.event.EventBus.getDefault().post(new UnblockUserEvent(user, position)));
    }

    @Override
    public void attachItem(UserNotice item, int position) {
        super.attachItem(item, position);
        this.user = item;
        this.position = position;
        // The male drawable is shown while the avatar loads and when the load fails.
        Glide.with(AppContextHolder.get())
                .load(user.user.avatar)
                .error(R.drawable.male)
                .placeholder(R.drawable.male)
                .into(avatarView);
        nameView.setText(user.user.name);
        // Only the exact string "boy" selects the male icon; any other value gets the female icon.
        genderView.setImageResource(user.user.gender.equals("boy") ? R.drawable.icon_gender_ml_small : R.drawable.icon_gender_fe_small);
        // The display id is shown with an "ID-" prefix, e.g. "ID-123".
        displayIdView.setText(String.format("ID-%s", user.user.displayId));
        // The deadline label shows the entry's own text, not a field of the nested user.
        deadlineView.setText(item.text);
    }
}
