/*
 * Main room list adapter. Each room's roomState is used as its view type and picks a banner, game,
 * info card or default room holder. When attached, it gives the RecyclerView fixed size and equal
 * 4dp padding on all sides. It also finds and removes rooms by roomId.
 */
package app.chat.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoom;

import app.chat.list.item.BannerViewHolder;
import app.chat.list.item.ChatRoomGameViewHolder;
import app.chat.list.item.ChatRoomInfoViewHolder;
import app.chat.list.item.ChatRoomViewHolder;
import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter2.ItemAdapter;

import java.util.Iterator;

public final class ChatRoomListAdapter extends ItemAdapter<ChatRoom, BaseViewHolder<ChatRoom>> {

    /**
     * Padding in pixels, computed per adapter instance and applied on all four sides when
     * attached.
     */
    public int padding = DisplayUtils.dpToPx(4.0f);

    public static ChatRoomListAdapter create() {
        return new ChatRoomListAdapter();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the roomState value itself, so onCreateViewHolder switches on the same
        // numbers.
        return this.getItem(position).roomState;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setPadding(this.padding, this.padding, this.padding, this.padding);
    }

    public ChatRoom findRoom(String roomId) {
        for (ChatRoom room : this.getItems()) {
            // Rooms are compared with roomId.equals, so every stored room needs a non-null roomId.
            // The first match is returned, and null means no room matched.
            if (room.roomId.equals(roomId)) {
                return room;
            }
        }

        return null;
    }

    public boolean isViewTypeAt(int position, int viewType) {
        // A position at or past the end returns false rather than reading the list.
        if (position >= this.items.size()) {
            return false;
        }

        return this.items.get(position).roomState == viewType;
    }

    @NonNull
    @Override
    public BaseViewHolder<ChatRoom> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
                return new BannerViewHolder(this.inflate2(R.layout.layout_chat_list_banner_item, parent));
            case 2:
                return new ChatRoomGameViewHolder(this.inflate2(R.layout.layout_chat_list_game_item, parent));
            case 3:
                return new ChatRoomInfoViewHolder(this.inflate2(R.layout.layout_chat_list_game_card_item, parent));
            // Any roomState other than 2, 3 or 4 gets the default room row.
            default:
                return new ChatRoomViewHolder(this.inflate2(R.layout.layout_chat_list_item, parent));
        }
    }

    public void removeRoom(String roomId) {
        // Only the first room with a matching id is removed. The whole list is then refreshed,
        // whether or not anything matched.
        Iterator<ChatRoom> iterator = this.getItems().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().roomId.equals(roomId)) {
                iterator.remove();
                break;
            }
        }
        this.notifyDataSetChanged();
    }

}
