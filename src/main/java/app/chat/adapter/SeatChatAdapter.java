/*
 * Seat adapter for chat mode. Every row uses the chat-mode seat layout: selected seats (view type
 * 1111) get a TeamSeatHolder and all others a UserSeatHolder.
 */
package app.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brivotec.chat.R;

import chat.seat.view.BaseSeatHolder;
import chat.seat.view.TeamSeatHolder;
import chat.seat.view.UserSeatHolder;
import app.chatroom.model.ChatUserWrapper;

public class SeatChatAdapter extends SeatBaseAdapter {

    @NonNull
    @Override
    public BaseSeatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflate2(R.layout.item_seat_user_chat_mode, parent);
        if (viewType == 1111) {
            return new TeamSeatHolder(itemView);
        }
        return new UserSeatHolder(itemView);
    }

    public void fillEmptySeats() {
        // Appends eight wrappers with no user, which indexOfUserId skips. It neither clears
        // existing items nor notifies.
        for (int i = 0; i < 8; i++) {
            getItems().add(new ChatUserWrapper(null));
        }
    }
}
