/*
 * Binds an occupied seat in a plain BaseSeatHolder: offline icon for hidden users, avatar, gender
 * ring and game-playing icon, then the microphone, counter and frame steps. It mirrors
 * NormalSeatBinder's user steps but has no name, role or counter views to fill.
 */
package chat.seat.view;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import chat.message.AvatarOptions;
import app.display.format.PropsViewBinder;
import app.chatroom.model.ChatUserWrapper;
import app.image.loader.ImageLoader;

public class UserSeatBinder implements SeatBinder {

    public final BaseSeatHolder holder;

    public UserSeatBinder(BaseSeatHolder holder) {
        this.holder = holder;
    }

    @Override
    public void bind(ChatUserWrapper seatInfo, int position) {
        // seatInfo.user is read without a null check, so it must be set for any seat this binder
        // handles.
        if (seatInfo.user.isHidden) {
            holder.offlineIcon.setImageResource(R.drawable.ic_offline);
        } else {
            holder.offlineIcon.setImageDrawable(null);
        }
        ImageLoader.with(holder.getContext()).load(seatInfo.user.avatarUrl).apply(AvatarOptions.getOptions(seatInfo.user.isFemale())).into(holder.avatarImage);
        // Female users get the red ring, others the blue one.
        holder.avatarRing.setBackgroundResource(seatInfo.user.isFemale() ? R.drawable.bg_ring_red : R.drawable.bg_ring_blue);
        // Every occupied seat here shows the game-playing icon.
        holder.gameStatusIcon.setImageResource(R.drawable.ic_game_playing);

        bindMicro(seatInfo);
        bindCounter(seatInfo);
        bindFrame(seatInfo);
    }


    /**
     * This holder type has no counter views, so nothing is bound.
     */
    public void bindCounter(ChatUserWrapper seatInfo) {

    }


    public void bindMicro(ChatUserWrapper seatInfo) {
        // Non-noble users show the mute icon; nobles have it cleared.
        if (!seatInfo.user.isNoble) {
            holder.microIcon.setImageResource(R.drawable.icon_guset_mute);
        } else {
            holder.microIcon.setImageDrawable(null);
        }
    }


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
