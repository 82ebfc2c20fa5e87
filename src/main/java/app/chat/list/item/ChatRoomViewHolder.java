/*
 * Binds the default room row: cover image, name, count, live wave, experience badge, country flag,
 * type chip, label, corner game icon and lock icon, plus a PK animation handled separately.
 * attachItem stores the room, then runs bindRoom. Step order inside bindRoom matters, because
 * bindLabel runs after bindRoomTypeIcon and can overwrite the chip's text, icon and background.
 * bindPkAnimation works only from the stored room.
 */
package app.chat.list.item;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.ChatRoomExp;
import com.brivotec.domain.RoomLabel;
import com.brivotec.user.domain.Country;

import app.chatroom.config.DynamicChatConfig;
import app.display.format.CountryFlagLoader;
import common.app.svga.SvgaLoader;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.binding.RoomGameItemBinding;
import app.core.ui.context.AppContextHolder;
import ui.profile.CountryRegistry;

public class ChatRoomViewHolder extends BaseViewHolder<ChatRoom> {

    /**
     * One flag loader is created per holder and reused across binds.
     */
    public final CountryFlagLoader flagHelper;
    public RoomGameItemBinding binding;
    public ChatRoom room;

    public ChatRoomViewHolder(View itemView) {
        super(itemView);
        this.binding = RoomGameItemBinding.bind(itemView);
        this.flagHelper = new CountryFlagLoader();
    }

    @Override
    public void attachItem(ChatRoom chatRoom, int position) {
        super.attachItem(chatRoom, position);
        this.room = chatRoom;
        this.bindRoom(chatRoom);
    }

    public final void bindLabel(ChatRoom room) {
        // The announcement string serves as the key into the dynamic room label map.
        String label = room.getAnnouncement();
        // A non-empty titleTag wins. It sets the chip text, family icon and family background,
        // then returns before the announcement lookup.
        if (!TextUtils.isEmpty(room.titleTag)) {
            binding.tvChatRoomType.setText(room.titleTag);
            binding.tvChatRoomType.setDrawableLeft(R.drawable.family_ic_room_label);
            binding.tvChatRoomType.setBackgroundResource(R.drawable.family_bg_label);
            return;
        }

        if (TextUtils.isEmpty(label)) {
            return;
        }

        // An unknown key leaves the chip as bindRoomTypeIcon set it. A known one sets the chip
        // text from the label's getColor value.
        RoomLabel roomLabel = DynamicChatConfig.getInstance().getRoomLabelMap().get(label);
        if (roomLabel != null) {
            binding.tvChatRoomType.setText(roomLabel.getColor());
            binding.tvChatRoomType.setDrawableLeft(R.drawable.ic_chat_type_chatroom);
        }
    }

    public void bindPkAnimation() {
        if (this.room == null) {
            return;
        }

        // The status view is tagged with the room id on every call, before the show or hide
        // choice.
        this.binding.ivRoomPkStatus.setTag(this.room.roomId);
        // The PK animation shows only when isPlaying is true and no game is active, and the game
        // icon is cleared in that case.
        if (this.room.isPlaying && !this.room.isGameActive()) {
            this.binding.ivRoomGameIcon.setImageDrawable(null);
            this.binding.ivRoomPkStatus.setVisibility(View.VISIBLE);
            SvgaLoader animator = new SvgaLoader(this.binding.ivRoomPkStatus, this.room.roomId);
            animator.playAsset("pk_anim_in_list.svga");
        } else {
            // INVISIBLE keeps the view's layout space, and the running animation is stopped.
            this.binding.ivRoomPkStatus.setVisibility(View.INVISIBLE);
            this.binding.ivRoomPkStatus.stopAnimation(true);
        }
    }

    public final void bindExpBadge(ChatRoom room) {
        // Levels above zero load the icon URL built from the level, and zero or below hides the
        // badge.
        if (room.level > 0) {
            Glide.with(AppContextHolder.get()).load(ChatRoomExp.formatIconUrl(room.level)).into(this.binding.ivExpLevel);
            this.binding.ivExpLevel.setVisibility(View.VISIBLE);
        } else {
            this.binding.ivExpLevel.setVisibility(View.GONE);
        }
    }

    public final void bindGameStatus(ChatRoom room) {
        if (room == null || room.gameInfo == null) {
            return;
        }

        // The literal is compared first, so a null extra counts as waiting.
        boolean playing = "playing".equals(room.gameInfo.extra);
        int statusText = playing ? R.string.playing : R.string.waiting;
        this.binding.gameStatusTv.setVisibility(View.VISIBLE);
        this.binding.gameStatusTv.setText(statusText);
        // Playing clears all compound drawables, and waiting shows the game icon at the start.
        if (playing) {
            this.binding.gameStatusTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else {
            this.binding.gameStatusTv.setDrawableLeft(R.drawable.icon_game_white);
        }
    }

    public final void bindCountry(ChatRoom room) {
        // The extra field is treated as a country code, and an empty or null value hides the flag.
        if (TextUtils.isEmpty(room.extra)) {
            this.binding.ivCountryFlag.setVisibility(View.GONE);
        } else {
            this.binding.ivCountryFlag.setVisibility(View.VISIBLE);
            String countryCode = room.extra;
            Country country = CountryRegistry.getInstance().findByCode(countryCode);
            // An unregistered code passes an empty URL to the flag loader, and the flag view stays
            // visible.
            String url = country != null ? country.getFlagUrl() : "";
            this.flagHelper.loadCountryFlag(url, binding.ivCountryFlag);
        }
    }

    public final void bindRoom(ChatRoom room) {
        // Order matters: the type chip is set before bindLabel so a title tag or label can
        // override it, and bindCover runs late because it reads this.room.
        this.bindLiveToggle(room);
        this.bindExpBadge(room);
        this.binding.tvChatRoomOnlineCount.setText(room.tag);
        this.binding.tvChatRoomName.setText(room.coverUrl);
        RequestBuilder<Drawable> request = Glide.with(AppContextHolder.get()).load(room.name).placeholder(R.drawable.room_default);
        request.error(R.drawable.room_default).into(this.binding.imgChatRoom);
        this.bindCountry(room);
        this.bindRoomTypeIcon(room);
        this.bindLabel(room);
        this.bindCover(room);
        this.binding.ivRoomLocked.setVisibility(room.isBlocked ? View.VISIBLE : View.GONE);
    }

    public final void bindRoomTypeIcon(ChatRoom room) {
        // The default chip background is reset on every bind, because bindLabel may have set the
        // family background on this recycled view.
        this.binding.tvChatRoomType.setBackgroundResource(R.drawable.bg_chat_room_item_type);
        // The first matching room kind wins. If none match, the chip keeps its previous text and
        // icon unless bindLabel sets them.
        if (room.isTalkRoom()) {
            this.binding.tvChatRoomType.setText(R.string.chatroom_type);
            this.binding.tvChatRoomType.setDrawableLeft(R.drawable.ic_chat_type_chatroom);
        } else if (room.isVideoRoom()) {
            this.binding.tvChatRoomType.setText(R.string.movie_type);
            this.binding.tvChatRoomType.setDrawableLeft(R.drawable.ic_movie_type_chatroom);
        } else if (room.isGameActive()) {
            this.binding.tvChatRoomType.setText(R.string.game);
            this.binding.tvChatRoomType.setDrawableLeft(R.drawable.ic_chat_type_chatroom);
        } else if (room.isActive()) {
            this.binding.tvChatRoomType.setText(R.string.office_type);
            this.binding.tvChatRoomType.setDrawableLeft(R.drawable.icon_official_room);
        }
    }

    public final void bindLiveToggle(ChatRoom room) {
        if (room.locked) {
            this.binding.voiceWaveView.startAnimation();
        } else {
            this.binding.voiceWaveView.stopAnimation();
        }
    }

    public final void bindCover(ChatRoom room) {
        // Clearing first means a room matching no branch shows no corner icon and no game status.
        this.binding.ivRoomGameIcon.setImageDrawable(null);
        this.binding.gameStatusTv.setVisibility(View.GONE);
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
