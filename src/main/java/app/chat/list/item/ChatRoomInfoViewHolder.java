/*
 * Binds a room card from the room's nextGameInfo: a horizontal gradient background from its dimens
 * array, a title from label and a count from priority. Each piece is skipped when its data is
 * missing, so the view keeps whatever it showed before. loadBackground plays an SVGA animation or
 * loads a plain image from the summary URL.
 */
package app.chat.list.item;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.brivotec.domain.ChatRoom;

import app.chat.room.util.SvgaLoader;
import app.display.format.GradientUtils;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.binding.ChatRoomCardBinding;
import app.core.ui.context.AppContextHolder;

public class ChatRoomInfoViewHolder extends BaseViewHolder<ChatRoom> {

    public ChatRoom room;
    public ChatRoomCardBinding binding;

    public ChatRoomInfoViewHolder(View itemView) {
        super(itemView);
        this.binding = ChatRoomCardBinding.bind(itemView);
    }

    @Override
    public void attachItem(ChatRoom room, int position) {
        super.attachItem(room, position);
        this.room = room;
        this.bindBackground();
        this.bindStats();
    }

    /**
     * Every binding step below checks this first, so a room without nextGameInfo binds nothing.
     */
    public final boolean hasRoomInfo() {
        return this.room != null && this.room.nextGameInfo != null;
    }

    public void loadBackground() {
        if (this.room == null) {
            return;
        }

        if (this.hasRoomInfo()) {
            String backgroundUrl = this.room.nextGameInfo.summary;
            if (!TextUtils.isEmpty(backgroundUrl)) {
                // The suffix check is case-sensitive. URLs ending in lowercase "svga" go to the
                // SVGA player, and all others go to Glide.
                if (backgroundUrl.endsWith("svga")) {
                    SvgaLoader.playUrlKeepTag(binding.svgaRoomView, backgroundUrl, true);
                } else {
                    Glide.with(AppContextHolder.get()).load(backgroundUrl).into(binding.svgaRoomView);
                }
            }
        }
    }

    public final void bindBackground() {
        // A null or empty dimens array leaves the current background untouched.
        if (this.hasRoomInfo() && this.room.nextGameInfo.dimens != null && this.room.nextGameInfo.dimens.length > 0) {
            this.binding.cardRoot.setBackground(GradientUtils.createHorizontalGradient(this.room.nextGameInfo.dimens));
        }
    }

    public final void bindStats() {
        if (this.hasRoomInfo() && this.room.nextGameInfo.label != null) {
            this.binding.cardTitle.setText(this.room.nextGameInfo.label);
        }

        // A priority of 0 shows "0", while a negative priority leaves the previous count text in
        // place.
        if (this.hasRoomInfo() && this.room.nextGameInfo.priority >= 0) {
            this.binding.onlineCount.setText(String.valueOf(this.room.nextGameInfo.priority));
        }
    }
}
