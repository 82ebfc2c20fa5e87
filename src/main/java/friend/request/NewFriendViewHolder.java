/*
 * Shows one incoming friend request as a row: avatar and nickname of the receiver, a formatted
 * time, a preview line chosen from images, gifts or a greeting, and an agree button. Tapping agree
 * records a tracking event, sends an agree_add_friend text message through TemplateSyncManager,
 * then notifies the AgreeListener. A long press opens a DeleteConfirmHelper that reports to the
 * long-press callback. The adapter copies both listeners in on each bind, and the handlers read
 * those fields when tapped rather than when bound.
 */
package friend.request;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.domain.NewFriendRequest;
import com.brivotec.p2p.message.R;
import com.brivotec.ui.widgets.CircleImageView;

import app.chat.analytics.ChatEventTracker;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.time.TimeFormatter;
import app.gift.model.GiftInfo;
import e.u.d0.message.Message2;
import e.u.d0.message.TextMessage;
import chat.message.AvatarOptions;
import app.chat.support.TemplateSyncManager;
import chat.useraction.DeleteConfirmHelper;

import com.bumptech.glide.Glide;

public class NewFriendViewHolder extends BaseViewHolder<NewFriendRequest> {
    public TemplateSyncManager requestHelper;
    public final ImageView lastMsgIcon;
    public final CircleImageView avatarView;
    public final TextView lastMsgText;
    public final TextView nameText;
    public final TextView lastChatTimeText;
    public final TextView agreeButton;
    public NewFriendAdapter.AgreeListener agreeListener;
    public final ViewGroup rootView;
    public DeleteConfirmHelper.DeleteConfirmCallback longPressListener;


    public NewFriendViewHolder(View itemView) {
        super(itemView);
        // Each holder owns its own TemplateSyncManager, reused by every agree tap on this row.
        this.requestHelper =new TemplateSyncManager();
        this.rootView = itemView.findViewById(R.id.root_view);
        this.avatarView = itemView.findViewById(R.id.civ_user_avatar);
        this.lastMsgIcon = itemView.findViewById(R.id.iv_last_msg_icon);
        this.lastMsgText = itemView.findViewById(R.id.tv_last_msg);
        this.nameText = itemView.findViewById(R.id.tv_name);
        this.lastChatTimeText = itemView.findViewById(R.id.tv_last_chat_time);
        this.agreeButton = itemView.findViewById(R.id.tv_agree);
    }

    @Override
    public void attachItem(NewFriendRequest request, int position) {
        super.attachItem(request, position);
        Glide.with(avatarView)
                .load(request.receiver.email).apply(AvatarOptions.getOptions(false))
                .into(avatarView);
        // Integer division by 1000 truncates, so a timestamp of 1699999 becomes 1699 before
        // TimeFormatter formats it.
        long lastChatTime = request.timestamp / 1000;
        nameText.setText(request.receiver.nickname);
        lastChatTimeText.setText(TimeFormatter.getInstance().format(lastChatTime));
        // Hidden first so a recycled row that last showed a gift does not keep its icon; only the
        // gift branch makes it visible again.
        lastMsgIcon.setVisibility(View.GONE);
        // Preview priority is images first, then gifts, then the greeting string.
        if (request.hasImages()) {
            String url = request.imageUrls.get(0);
            // The first image URL itself becomes the preview text; TextUtils.isEmpty treats null
            // and empty alike and falls back to the greeting.
            lastMsgText.setText(TextUtils.isEmpty(url) ? getContext().getString(R.string.say_hi_to_you): url);
        } else if (request.hasGifts()) {
            GiftInfo gift = request.getLastGift();
            if (gift != null) {
                // A combo count of 3 renders as x3 beside the gift icon.
                lastMsgText.setText("x" + gift.getComboCount());
                lastMsgIcon.setVisibility(View.VISIBLE);
                Glide
                        .with(getContext())
                        .load(gift.getIcon())
                        .into(lastMsgIcon);
            } else {
                // Cleared so a recycled row does not keep an older preview when there is no last
                // gift.
                lastMsgText.setText("");
            }
        } else {
            lastMsgText.setText(getContext().getString(R.string.say_hi_to_you));
        }
        // An "approved" remark shows the button as agreed, without the click handler that a reused
        // row kept; any other remark shows the agree button with a click handler.
        if (request.remark.equals("approved")) {
            agreeButton.setOnClickListener(null);
            agreeButton.setBackground(getContext().getResources().getDrawable(R.drawable.chat_bg_unclick));
            agreeButton.setTextColor(getContext().getResources().getColor(R.color.color_999999));
            agreeButton.setText(getContext().getResources().getString(R.string.has_agree));
        } else {
            agreeButton.setBackground(getContext().getResources().getDrawable(R.drawable.chat_bg_one_key_follow));
            agreeButton.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            agreeButton.setText(getContext().getResources().getString(R.string.agree));
            // The lambda captures this bind's request and position, so a tap reports the row as it
            // was last bound.
            agreeButton.setOnClickListener(v -> {
                ChatEventTracker.sendAcceptFriends();
                // The message is addressed from the request's receiver to its sender, and the
                // tracking event is always recorded before it is sent.
                Message2 message = new TextMessage("agree_add_friend");
                message.senderId = request.receiver.id;
                message.userId = request.sender.id;
                requestHelper.sendMessageEvent(message,"-1");
                // The listener runs only after sendMessageEvent returns, and only when the adapter
                // supplied one.
                if (agreeListener != null) {
                    agreeListener.onAgree(request, position);
                }
            });
        }
        // Set after both branches, so the button is visible whether or not the request was
        // approved.
        agreeButton.setVisibility(View.VISIBLE);
        // Replaced on every bind so the long press refers to the current request and position.
        itemView.setOnLongClickListener(v -> {
            if (longPressListener != null) {
                // A new helper is built for each long press, anchored to rootView.
                DeleteConfirmHelper<NewFriendRequest> helper = new DeleteConfirmHelper<>(getContext(), rootView);
                helper.confirmDelete(request, position, longPressListener);
            }
            // Returning false leaves the long click unconsumed, per the OnLongClickListener
            // contract.
            return false;
        });

    }

    /**
     * Called by the adapter on each bind; a null listener makes agree taps send the message
     * without notifying anyone.
     */
    public void setAgreeListener(NewFriendAdapter.AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setLongPressListener(DeleteConfirmHelper.DeleteConfirmCallback longPressListener) {
        this.longPressListener = longPressListener;
    }
}
