/*
 * Clears the seat views of a BaseSeatHolder whose seat has no user: offline, avatar, game-status,
 * microphone and frame images are set to null and the ring background removed.
 */
package chat.seat.view;

import app.chatroom.model.ChatUserWrapper;

public class EmptySeatBinder implements SeatBinder {

    public final BaseSeatHolder holder;

    public EmptySeatBinder(BaseSeatHolder holder) {
        this.holder = holder;
    }

    @Override
    public void bind(ChatUserWrapper seatInfo, int position) {
        holder.offlineIcon.setImageDrawable(null);
        holder.avatarImage.setImageDrawable(null);
        holder.avatarRing.setBackground(null);
        holder.gameStatusIcon.setImageDrawable(null);
        bindMicro(seatInfo);
        bindCounter(seatInfo);
        bindFrame(seatInfo);
    }


    /**
     * Empty seats show no counter, so this step does nothing.
     */
    public void bindCounter(ChatUserWrapper seatInfo) {

    }

    public void bindMicro(ChatUserWrapper seatInfo) {
        holder.microIcon.setImageDrawable(null);
    }

    public void bindFrame(ChatUserWrapper seatInfo) {
        holder.frameView.setImageDrawable(null);
    }
}
