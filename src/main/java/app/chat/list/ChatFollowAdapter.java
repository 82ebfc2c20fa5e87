/*
 * Adapter for a list of followed rooms with a single layout, so every item gets a
 * ChatFollowViewHolder. The holder's view fields are set by field initialisers that call findView.
 * Java runs these only after super(itemView) returns, so the item view is already stored when they
 * run.
 */
package app.chat.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.chat.widgets.VoiceWaveView;
import com.brivotec.domain.ChatRoom;

import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter2.ItemAdapter;

public class ChatFollowAdapter extends ItemAdapter<ChatRoom, ChatFollowAdapter.ChatFollowViewHolder> {

    @NonNull
    @Override
    public ChatFollowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because only one layout exists.
        return new ChatFollowViewHolder(inflate2(R.layout.item_chat_follow, parent));
    }

    public static class ChatFollowViewHolder extends BaseViewHolder<ChatRoom> {

        public final ImageView avatarView = findView(R.id.iv_room_avatar);
        public final TextView idView = findView(R.id.tv_room_id);
        public final TextView nameView = findView(R.id.tv_room_name);
        public final VoiceWaveView waveView = findView(R.id.voice_wave_view);
        public final TextView onlineCountView = findView(R.id.tv_room_online_count);

        public ChatFollowViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void attachItem(ChatRoom chatRoom, int position) {
            super.attachItem(chatRoom, position);
            // The avatar image URL is read from the room's name field.
            Glide.with(avatarView).load(chatRoom.name).into(avatarView);
            idView.setText(String.format("ID: %s", chatRoom.displayId));
            // The name text shown is taken from coverUrl, and the count text on the next line from
            // tag.
            nameView.setText(chatRoom.coverUrl);
            onlineCountView.setText(chatRoom.tag);
            // When locked is true, the wave animates and the count shows. Otherwise the animation
            // is stopped and both views are hidden, so a recycled row does not keep the previous
            // room's state.
            if (chatRoom.locked) {
                waveView.startAnimation();
                waveView.setVisibility(View.VISIBLE);
                onlineCountView.setVisibility(View.VISIBLE);
            } else {
                waveView.stopAnimation();
                waveView.setVisibility(View.GONE);
                onlineCountView.setVisibility(View.GONE);
            }
        }
    }
}
