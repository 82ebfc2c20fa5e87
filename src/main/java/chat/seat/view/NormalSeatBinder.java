/*
 * Binds an occupied seat in a UserSeatHolder: name and its VIP color, admin role marker,
 * hidden-user offline icon, avatar and gender ring, then its own microphone, counter and frame
 * steps. bind does not call the parent's bind, so none of the empty-seat labels from
 * LockedSeatBinder apply, while the overridden steps replace the parent's ones.
 */
package chat.seat.view;

import android.view.View;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import chat.message.AvatarOptions;
import app.display.format.PropsViewBinder;
import app.chat.room.util.ColorCache;
import app.chat.room.util.UserRoleUtils;
import app.chatroom.model.ChatUserWrapper;
import e.u.ui.NumberFormatUtils;
import app.image.loader.ImageLoader;

public class NormalSeatBinder extends LockedSeatBinder {

    public NormalSeatBinder(UserSeatHolder holder) {
        super(holder);
    }

    @Override
    public void bind(ChatUserWrapper seatInfo, int position) {
        holder.nameLabel.setText(seatInfo.user.name);
        holder.nameLabel.setTextColor(ColorCache.getInstance().parseColorOrRes(seatInfo.user.getVipInfo().nameColor, R.color.ui_color_ffffff));
        holder.roleView.setVisibility(UserRoleUtils.isAdmin(seatInfo.user) ? View.VISIBLE : View.GONE);

        // Hidden users show the offline icon; others have it cleared.
        if (seatInfo.user.isHidden) {
            holder.offlineIcon.setImageResource(R.drawable.ic_offline);
        } else {
            holder.offlineIcon.setImageDrawable(null);
        }
        ImageLoader.with(holder.getContext()).load(seatInfo.user.avatarUrl).apply(AvatarOptions.getOptions(seatInfo.user.isFemale())).into(holder.avatarImage);
        // Female users get the red ring, others the blue one.
        holder.avatarRing.setBackgroundResource(seatInfo.user.isFemale() ? R.drawable.bg_ring_red : R.drawable.bg_ring_blue);

        bindMicro(seatInfo);
        bindCounter(seatInfo);
        bindFrame(seatInfo);
    }

    @Override
    public void bindCounter(ChatUserWrapper seatInfo) {
        // The counter is hidden only when the seat is neither visible nor selected.
        if (!seatInfo.visible && !seatInfo.selected) {
            holder.giftCounter.setVisibility(View.INVISIBLE);
            holder.giftProgress.setVisibility(View.INVISIBLE);
        } else {
            holder.giftCounter.setVisibility(View.VISIBLE);
            holder.giftCounter.setText(NumberFormatUtils.formatNumber(seatInfo.user.getGiftCount()));

            // seatInfo.position acts as the bar's maximum; e.g. position 100 with 40 gifts fills
            // the bar to 40/100, while 0 or less hides the bar.
            if (seatInfo.position > 0) {
                holder.giftProgress.setVisibility(View.VISIBLE);
                holder.giftProgress.setMax(seatInfo.position);
                holder.giftProgress.setProgress(seatInfo.user.getGiftCount());
            } else {
                holder.giftProgress.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void bindMicro(ChatUserWrapper seatInfo) {
        // Non-noble users show the mute icon; nobles have none.
        if (!seatInfo.user.isNoble) {
            holder.microIcon.setImageResource(R.drawable.icon_guset_mute);
        } else {
            holder.microIcon.setImageDrawable(null);
        }
    }


    @Override
    public void bindFrame(ChatUserWrapper seatInfo) {
        // A frame is shown only for an occupied seat whose user has valid props.
        if (!seatInfo.isEmpty()
                && seatInfo.user != null && seatInfo.user.getPropsInfo().isValid()) {
            ChatUser user = seatInfo.user;
            Object oldTag = holder.frameView.getTag();

            // Skips reloading when the frame's tag already equals the props id.
            if (!user.getPropsInfo().getId().equals(oldTag)) {
                PropsViewBinder.getInstance().bindPropsImage(user.getPropsInfo(), user.getVipInfo(), holder.frameView);
            }
        } else {
            // Clearing the tag and stopping the animation leaves no frame from a previous user.
            holder.frameView.setTag(null);
            holder.frameView.stopAnimation(true);
        }
    }

}
