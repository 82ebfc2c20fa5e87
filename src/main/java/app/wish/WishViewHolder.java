/*
 * Binds one Wish into a list row: gift icon, title, progress toward the gift count, the top
 * sender's avatar and count, a done or in-progress icon, and action buttons chosen by ownership
 * and completion. Clicks log an event where applicable and go to the listener obtained from
 * WishController. refreshButtons works out send-button visibility again from the session. Both
 * paths end in adjustTopMargin, which sizes the bottom line from the send buttons that ended up
 * visible.
 */
package app.wish;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivotec.domain.Wish;

import app.core2.WishController;
import app.core2.WishEvents;
import e.u.session.DefaultSession;
import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.context.AppContextHolder;
import app.wish.binding.WishItemBinding;
import com.bumptech.glide.Glide;

public class WishViewHolder extends BaseViewHolder<Wish> {

    public Wish wish;
    public String source = "wish";
    public WishItemBinding binding;

    public WishViewHolder(View itemView) {
        super(itemView);
        binding = WishItemBinding.bind(itemView);
    }

    @Override
    public void attachItem(Wish wish, int position) {
        this.wish = wish;
        
        Glide.with(AppContextHolder.get()).load(wish.giftIcon).into(binding.wishIcon);
        binding.wishDescText.setText(wish.wishTitle);
        // Max is set before progress because ProgressBar clamps progress to max. If a recycled row
        // kept max 5, progress 8 set first would be stored as 5, even though the new max is 10.
        binding.progressBar.setMax(wish.giftCount);
        binding.progressBar.setProgress(wish.completeCount);
        binding.progressCurrentText.setText(String.valueOf(wish.completeCount));
        binding.progressTotalText.setText(String.valueOf(wish.giftCount));
        
        // Setup user info
        if (!TextUtils.isEmpty(wish.topSenderId) && wish.topCount > 0) {
            // The top sender is shown only when there is both an id and a positive count.
            // Otherwise the images are cleared so a recycled row shows no stale avatar.
            Glide.with(this.getContext()).load(wish.topSenderAvatar).into(binding.userAvatar);
            binding.userFrame.setImageResource(com.brivotec.wish.R.drawable.user_frame_top1);
            binding.userGiftCountText.setVisibility(View.VISIBLE);
            binding.userGiftCountText.setText(String.valueOf(wish.topCount));
        } else {
            binding.userAvatar.setImageDrawable(null);
            binding.userFrame.setImageDrawable(null);
            // INVISIBLE rather than GONE keeps the count text's space in the layout.
            binding.userGiftCountText.setVisibility(View.INVISIBLE);
        }
        
        // Setup status icon
        if (wish.isDone()) {
            binding.wishStatusIcon.setImageResource(com.brivotec.wish.R.drawable.ic_wish_complete_tip);
        } else {
            binding.wishStatusIcon.setImageResource(com.brivotec.wish.R.drawable.ic_wish_doing_tip);
        }
        
        // Setup buttons
        binding.sendGiftButton.setVisibility(View.GONE);
        binding.sendToFriendsButton.setVisibility(View.GONE);
        binding.sendToChatroomButton.setVisibility(View.GONE);
        
        // All three send buttons were hidden first. The owner gets share-to-friends while the wish
        // is not done, share-to-chatroom when the listener also reports broadcaster, and delete
        // always. Anyone else gets send-gift while the wish is not done and never delete.
        if (wish.isOwner()) {
            if (!wish.isDone()) {
                binding.sendToFriendsButton.setVisibility(View.VISIBLE);
                if (WishController.getInstance().getListener().amIBroadcaster()) {
                    binding.sendToChatroomButton.setVisibility(View.VISIBLE);
                }
            }
            binding.deleteWishButton.setVisibility(View.VISIBLE);
        } else {
            if (!wish.isDone()) {
                binding.sendGiftButton.setVisibility(View.VISIBLE);
            }
            binding.deleteWishButton.setVisibility(View.GONE);
        }
        
        // Set click listeners
        binding.deleteWishButton.setOnClickListener(v -> 
            WishController.getInstance().getListener().deleteWish(wish));
        
        // Listeners are attached again on every bind and capture this call's wish, so a recycled
        // row acts on its current item.
        binding.sendGiftButton.setOnClickListener(v -> {
            WishEvents.logClickHelpWish(source);
            WishController.getInstance().getListener().sendGift(this, wish);
        });
        
        binding.sendToChatroomButton.setOnClickListener(v -> {
            WishEvents.logShareWish("room");
            WishController.getInstance().getListener().sendWishToRoom(wish);
        });
        
        binding.sendToFriendsButton.setOnClickListener(v -> {
            WishEvents.logShareWish("chat");
            WishController.getInstance().getListener().sendWishToMsg(wish);
        });
        
        binding.userAvatar.setOnClickListener(v -> 
            WishController.getInstance().getListener().openUserPage(wish));
        
        this.adjustTopMargin();
    }

    public final boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * True only for exactly "room"; a null source gives false.
     */
    public boolean isRoomSource() {
        return "room".equals(this.source);
    }

    public void refreshButtons() {
        if (wish == null) {
            return;
        }

        binding.deleteWishButton.setVisibility(View.GONE);
        binding.sendGiftButton.setVisibility(View.GONE);
        binding.sendToFriendsButton.setVisibility(View.GONE);
        binding.sendToChatroomButton.setVisibility(View.GONE);
        
        // Unlike attachItem, ownership comes from the session here. Delete and both share buttons
        // stay hidden in every case.
        if (!DefaultSession.getInstance().isCurrentUser(wish.ownerId)) {
            if (!wish.isDone()) {
                binding.sendGiftButton.setVisibility(View.VISIBLE);
            }
        }
        
        this.adjustTopMargin();
    }

    public void setSource(String source) {
        this.source = source;
    }

    public final void adjustTopMargin() {
        try {
            // Only the three send buttons count, not delete, and INVISIBLE counts as hidden.
            boolean hasButtons = isVisible(binding.sendGiftButton) ||
                    isVisible(binding.sendToChatroomButton) ||
                    isVisible(binding.sendToFriendsButton);
            
            ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) binding.bottomLine.getLayoutParams();
            // Example: send-gift visible gives 12dp; no send button visible gives 5dp.
            layoutParams.height = hasButtons ? DisplayUtils.dp(12.0F) : DisplayUtils.dp(5.0F);
            binding.bottomLine.setLayoutParams(layoutParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
