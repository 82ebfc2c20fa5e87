/*
 * Binds a voice room tile in a three-column grid. Margins are set from the position, then the
 * cover, name, count, live wave, lock icon and a corner game icon are bound. attachItem stores the
 * room before binding because bindCover reads the stored field for its battle check.
 */
package app.chat.list.item;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoom;

import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.binding.RoomVoiceItemBinding;
import app.core.ui.context.AppContextHolder;

public class ChatRoomGameViewHolder extends BaseViewHolder<ChatRoom> {

    /**
     * Outer-edge and inner margins in pixels, computed once at class load.
     */
    public static final int spacingLarge = DisplayUtils.dpToPx(4.0f);
    public static final int spacingSmall = DisplayUtils.dpToPx(2.0f);

    public ChatRoom room;
    public RoomVoiceItemBinding binding;

    public ChatRoomGameViewHolder(View itemView) {
        super(itemView);
        this.binding = RoomVoiceItemBinding.bind(itemView);
    }

    @Override
    public void attachItem(ChatRoom chatRoom, int position) {
        super.attachItem(chatRoom, position);
        this.applyMargins(position);
        // Must be set before bindRoom, because bindCover reads this.room rather than its parameter
        // for the battle status.
        this.room = chatRoom;
        this.bindRoom(chatRoom);
    }

    public final void bindGameStatus(ChatRoom room) {
        if (room == null || room.gameInfo == null) {
            return;
        }

        // The literal is compared first, so a null extra counts as waiting instead of throwing.
        boolean playing = "playing".equals(room.gameInfo.extra);
        int statusText = playing ? R.string.playing : R.string.waiting;
        this.binding.gameStatusTv.setVisibility(View.VISIBLE);
        this.binding.gameStatusTv.setText(statusText);
    }

    // Three columns: the outer edges get the larger margin.
    public final void applyMargins(int position) {
        // The cast assumes the holder sits in a RecyclerView, whose item views carry
        // RecyclerView.LayoutParams.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        // Position 7 gives 7 % 3 = 1, the middle column, with 2dp on both sides. Position 5 gives
        // 2, with 2dp at the start and 4dp at the end.
        switch (position % 3) {
            case 0:
                params.setMarginStart(spacingLarge);
                params.setMarginEnd(spacingSmall);
                break;
            case 1:
                params.setMarginStart(spacingSmall);
                params.setMarginEnd(spacingSmall);
                break;
            case 2:
                params.setMarginStart(spacingSmall);
                params.setMarginEnd(spacingLarge);
                break;

            // Only a negative position reaches here, since Java's remainder keeps the sign, and it
            // leaves margins unchanged.
            default:
                break;
        }
        // Reassigning the params makes the view request a new layout with the changed margins.
        this.itemView.setLayoutParams(params);
    }

    public final void bindRoom(ChatRoom room) {
        this.bindLiveIndicator(room);
        this.binding.tvChatRoomOnlineCount.setText(room.tag);
        this.binding.tvChatRoomName.setText(room.coverUrl);
        // The cover URL is read from the name field, and room_default is shown while loading and
        // on error.
        RequestBuilder<Drawable> request = Glide.with(AppContextHolder.get()).load(room.name).placeholder(R.drawable.room_default);
        request.error(R.drawable.room_default).into(this.binding.imgChatRoom);
        this.bindCover(room);
        this.binding.ivRoomLocked.setVisibility(room.isBlocked ? View.VISIBLE : View.GONE);
    }

    public final void bindLiveIndicator(ChatRoom room) {
        // The locked flag drives the wave animation, and it is stopped explicitly so recycled
        // tiles do not keep animating.
        if (room.locked) {
            this.binding.voiceWaveView.startAnimation();
        } else {
            this.binding.voiceWaveView.stopAnimation();
        }
    }

    public final void bindCover(ChatRoom room) {
        // Clearing the icon and hiding the status first means a room that matches no branch below
        // shows neither.
        this.binding.ivRoomGameIcon.setImageDrawable(null);
        this.binding.gameStatusTv.setVisibility(View.GONE);
        // Checked in priority order: an active game first, then battle status 1, then camera on.
        // The first match sets the icon.
        if (room.isGameActive()) {
            Glide.with(AppContextHolder.get()).load(room.getCurrentGameName()).into(this.binding.ivRoomGameIcon);
            this.bindGameStatus(room);
        } else if (this.room.getBattleInfo().getStatus() == 1) {
            Glide.with(AppContextHolder.get()).load(R.drawable.icon_menu_roompk).into(this.binding.ivRoomGameIcon);
        } else if (room.isCameraOn) {
            Glide.with(AppContextHolder.get()).load(R.drawable.icon_menu_lucky_wheel).into(this.binding.ivRoomGameIcon);
        }
    }
}
