/*
 * Binds an empty seat in a UserSeatHolder: the name label shows the seat number, the role, counter
 * and progress views are hidden, and the microphone and frame are cleared. NormalSeatBinder
 * extends it and replaces each step for occupied seats.
 */
package chat.seat.view;

import android.graphics.Color;
import android.view.View;

import com.brivotec.chat.R;

import app.chatroom.model.ChatUserWrapper;

public class LockedSeatBinder implements SeatBinder {

    public final UserSeatHolder holder;

    public LockedSeatBinder(UserSeatHolder holder) {
        this.holder = holder;
    }

    @Override
    public void bind(ChatUserWrapper seatInfo, int position) {
        // Position is zero-based, so position 0 shows "No.1".
        holder.nameLabel.setText("No." + (position + 1));
        holder.nameLabel.setTextColor(Color.WHITE);
        holder.roleView.setVisibility(View.GONE);
        // The loading flag picks the locked background; otherwise the normal one.
        holder.avatarImage.setImageResource(seatInfo.loading ? R.drawable.bg_seat_locked : R.drawable.bg_seat_normal);
        holder.avatarRing.setBackground(null);
        holder.offlineIcon.setImageDrawable(null);
        bindMicro(seatInfo);
        bindCounter(seatInfo);
        bindFrame(seatInfo);
    }


    public void bindCounter(ChatUserWrapper seatInfo) {
        holder.giftCounter.setVisibility(View.INVISIBLE);
        holder.giftProgress.setVisibility(View.INVISIBLE);
    }


    public void bindMicro(ChatUserWrapper seatInfo) {
        holder.microIcon.setImageDrawable(null);
        // Dropping the listener keeps an empty seat's microphone icon from reacting to taps.
        holder.microIcon.setOnClickListener(null);
    }


    public void bindFrame(ChatUserWrapper seatInfo) {
        holder.frameView.stopAnimation(true);
        // A null tag means no frame is bound, so a later frame bind does not match a stale id.
        holder.frameView.setTag(null);
    }

}
