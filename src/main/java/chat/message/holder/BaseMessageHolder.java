/*
 * Generic base for chat message rows. The constructor finds the shared views, some of which a
 * layout may lack, caps the text width and binds the long click. attachItem stores the item and
 * position and fills the avatar, time and delivery status. Subclasses call super.attachItem and
 * then bind their own views, often pointing maskView at the view that getClickableView should
 * return. A long click posts a conversation action for the stored item and position on the default
 * EventBus.
 */
package chat.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.p2p.message.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.domain.User;

import com.bumptech.glide.Glide;
import e.u.d0.message.Message2;
import app.chat.sdk.ChatSdk;
import chat.contact.model.ContactAction;
import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.context.AppContextHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BaseMessageHolder<T extends Message2> extends BaseViewHolder<T> {
    public static int maxWidth;

    static {
        // Two thirds of the screen width using integer division: 1080 gives 1080 / 3 * 2 = 720,
        // and 1000 gives 333 * 2 = 666.
        maxWidth = DisplayUtils.screenWidth() / 3 * 2;
    }

    public CircleImageView avatarView;
    public TextView contentView, timeView;
    public View maskView;
    public final TextView notFriendView;

    public final ImageView statusView;
    public boolean showTime = true;
    public SimpleDateFormat timeFormat;

    public T item;
    public int position;

    public BaseMessageHolder(View itemView) {
        super(itemView);
        timeFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.US);
        avatarView = itemView.findViewById(R.id.civ_user_avatar);
        contentView = itemView.findViewById(R.id.tv_chat_content);
        timeView = itemView.findViewById(R.id.tv_time);
        if (null != contentView) {
            contentView.setMaxWidth(maxWidth);
            // The text view is the default mask; subclasses may replace it.
            this.maskView = contentView;
        }

        statusView = itemView.findViewById(R.id.iv_message_status);
        notFriendView = itemView.findViewById(R.id.tv_not_friend_tip);

        bindLongClick(itemView);
    }

    @Override
    public void attachItem(T item, int pos) {
        // Stored first so that the long-click handler posts the item now bound, not one from an
        // earlier bind.
        this.item = item;
        position = pos;
        super.attachItem(item, pos);
        Glide.with(AppContextHolder.get())
            .load(item.senderName)
            .into(avatarView);

        avatarView.setOnClickListener(v -> {
            // only messages flagged 257 open the sender's profile
            if (item.flags == 257) {
                User user = new User(item.senderId, item.senderName);
                ChatSdk.getUserLogger().apply(getContext(), user);
            }
        });

        if (item.read && showTime) {
            timeView.setText(timeFormat.format(item.timestamp));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }

        // Layouts without a status icon stop here. notFriendView is used without a check, so a
        // layout that has the status icon must also have the tip view.
        if (null == statusView) return;
        // 260: error icon plus the not-friend tip, 259: retry icon
        if (item.status == 260) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackground(getContext().getResources().getDrawable(R.drawable.icon_chat_wrong));
            notFriendView.setVisibility(View.VISIBLE);
        } else {
            if (item.status == 259) {
                statusView.setBackground(getContext().getResources().getDrawable(R.drawable.ic_chat_refresh));
                statusView.setVisibility(View.VISIBLE);
            } else {
                statusView.setVisibility(View.GONE);
            }

            notFriendView.setVisibility(View.GONE);
        }
    }

    public View getClickableView() {
        // Falls back to the whole row when no mask view was set.
        return null == maskView ? itemView : maskView;
    }

    public boolean isContentFullWidth() {
        return false;
    }

    public void bindLongClick(View view) {
        if (null == view) return;

        view.setOnLongClickListener(v -> {
            de.greenrobot.event.EventBus.getDefault().post(ContactAction.ofConversation(item, position));
            return true;
        });
    }
}
