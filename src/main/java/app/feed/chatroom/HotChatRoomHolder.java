/*
 * Shows a fixed row of five trending chat-room slots inside one container. The constructor
 * inflates all five item views up front and wraps each in a HotChatRoomItemHolder. bindRooms then
 * fills slots from the list in order, hides unused ones and marks the fifth slot as the "see more"
 * entry. Tapping a slot posts a ShareTarget on the EventBus that opens that room, or the "popular"
 * list for the fifth slot.
 */
package app.feed.chatroom;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotec.chat.widgets.VoiceWaveView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.ui.widgets.CircleImageView;
import com.bumptech.glide.Glide;
import com.share.max.R;

import app.analytics2.ChatroomEventTracker;
import app.chat.model.ShareTarget;
import app.feed.holder.FeedViewHolder;
import e.u.ui.CollectionUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HotChatRoomHolder extends FeedViewHolder {
    public final LinearLayout hotContainer;

    public final ArrayList<HotChatRoomItemHolder> itemViews;

    public HotChatRoomHolder(View itemView) {
        super(itemView);
        hotContainer = (LinearLayout) itemView.findViewById(R.id.ll_hot_chat_room);

        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        itemViews = new ArrayList<>();
        // With attachToRoot true, inflate returns the container rather than the new child, so each
        // child is fetched by index; this relies on the container starting empty.
        for (int i = 0; i < 5; i++) {
            inflater.inflate(R.layout.item_hot_chatroom, hotContainer, true);
            HotChatRoomItemHolder itemHolder = new HotChatRoomItemHolder(hotContainer.getChildAt(i));
            itemViews.add(itemHolder);
        }
    }

    public void bindRooms(List<ChatRoom> rooms) {
        // A null or empty list hides the whole row.
        if (!CollectionUtils.isNotEmpty(rooms)) {
            hotContainer.setVisibility(View.GONE);
            return;
        }
        hotContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < 5; i++) {
            HotChatRoomItemHolder itemHolder = itemViews.get(i);
            // With three rooms, for example, slots 0–2 are bound and slots 3 and 4 stay INVISIBLE,
            // keeping their space in the row. Slot 4 becomes "see more" only with five or more
            // rooms, and any rooms past the fifth are ignored.
            if (i < rooms.size()) {
                itemHolder.setLast(i == 4);
                itemHolder.bindRoom(rooms.get(i), i);
            } else {
                HotChatRoomItemHolder.getItemView(itemHolder).setVisibility(View.INVISIBLE);
            }
        }
    }

    public static class HotChatRoomItemHolder {
        public final CircleImageView avatarView;
        public final TextView nameView;
        public final TextView statusView;
        public final VoiceWaveView waveView;
        public ChatRoom room;
        public final View itemView;
        public int position;
        public final View maskView;
        public boolean isLast;
        public final View rippleView;

        public HotChatRoomItemHolder(View itemView) {
            this.itemView = itemView;
            // Slots start invisible and become visible only in bindRoom.
            itemView.setVisibility(View.INVISIBLE);

            rippleView = itemView.findViewById(R.id.view_ripple);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            statusView = (TextView) itemView.findViewById(R.id.tv_room_status);
            nameView = (TextView) itemView.findViewById(R.id.tv_room_name);
            waveView = (VoiceWaveView) itemView.findViewById(R.id.voice_wave_view);
            maskView = itemView.findViewById(R.id.iv_avatar_mask);

            this.itemView.setOnClickListener(it -> {
                ShareTarget target;
                // The click reads the position stored by the last bindRoom. Slot 4 opens the
                // "popular" list without logging a room click; any other slot logs the room id and
                // opens the room.
                if (position == 4) {
                    target = ShareTarget.create(261);
                    target.url = "popular";
                } else {
                    ChatroomEventTracker.clickTrendingRecommendChatroom(room.roomId);
                    target = ShareTarget.create(260);
                    target.room = room;
                }
                target.extra = "feed_trending";
                EventBus.getDefault().post(target);
            });
        }

        public static View getItemView(HotChatRoomItemHolder holder) {
            return holder.itemView;
        }

        /**
         * The avatar loads from room.name and the label from room.coverUrl, except that the last
         * slot shows the "see more" string. setLast must run before this call, because the label
         * choice reads isLast.
         */
        public void bindRoom(ChatRoom room, int position) {
            this.room = room;
            this.position = position;
            itemView.setVisibility(View.VISIBLE);
            Glide.with(avatarView).load(room.name)
                    .into(avatarView);
            if (isLast) {
                nameView.setText(R.string.see_more);
            } else {
                nameView.setText(room.coverUrl);
            }
        }

        /**
         * The last slot shows an animated wave and the avatar mask and hides the status text;
         * other slots reverse that and stop the wave.
         */
        public void setLast(boolean isLast) {
            this.isLast = isLast;
            if (isLast) {
                waveView.setVisibility(View.VISIBLE);
                waveView.startAnimation();
                maskView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
            } else {
                waveView.setVisibility(View.GONE);
                waveView.stopAnimation();
                maskView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
            }
        }
    }
}
