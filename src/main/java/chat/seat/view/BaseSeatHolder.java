/*
 * Binds one seat cell of a chat room grid: it holds the avatar, microphone, offline, ripple, ring,
 * frame, emoji and game-status views that binders fill in. attachItem first clears the avatar and
 * ripple, then asks createBinder for a SeatBinder matching the seat's empty or occupied state and
 * runs it. Subclasses override createBinder to swap in their own binders. If setItemSize was
 * called with a positive size beforehand, the cell is also forced square. Gift effects play
 * through a lazily built EffectQueue on the emoji view, and the ripple pulse started by showRipple
 * is stopped when the holder detaches.
 */
package chat.seat.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.widgets.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;

import app.display.format.PropsViewBinder;
import app.chatroom.effect.EffectQueue;
import app.chat.room.util.ViewPulse;
import app.chatroom.model.ChatUserWrapper;
import app.chatroom.model.RoomPanelData;
import app.ui.adapter.holder.BaseViewHolder;

public class BaseSeatHolder extends BaseViewHolder<ChatUserWrapper> {
    public ChatUserWrapper seatInfo;

    public CircleImageView avatarImage;
    public ImageView microIcon;
    public ImageView offlineIcon;
    public View rippleView;
    public View avatarRing;

    public SVGAImageView frameView;
    public SVGAImageView emojiView;
    public ImageView gameStatusIcon;

    public EffectQueue giftPlayer;
    /**
     * Rebuilt on each attachItem, so it always matches the seat state passed in last.
     */
    public SeatBinder binder;

    /**
     * Side length in pixels for a square cell; 0 or less keeps the layout's own size.
     */
    public int itemSize;

    public BaseSeatHolder(View view) {
        super(view);

        this.avatarImage = findView(R.id.iv_user_avatar);

        this.microIcon = findView(R.id.iv_user_micro);
        this.offlineIcon = findView(R.id.iv_offline);
        this.rippleView = findView(R.id.view_ripple);
        this.avatarRing = findView(R.id.view_avatar_ring);

        this.frameView = findView(R.id.chat_svg_frame);
        this.emojiView = findView(R.id.chat_svg_emoji);
        this.gameStatusIcon = findView(R.id.iv_game_status);
    }


    @Override
    public void attachItem(ChatUserWrapper seatInfo, int position) {
        super.attachItem(seatInfo, position);
        this.seatInfo = seatInfo;
        // Clearing these first keeps a recycled holder from showing the previous seat's avatar or
        // ripple while the binder loads the new seat.
        avatarImage.setImageDrawable(null);
        rippleView.setBackground(null);
        binder = createBinder(this.seatInfo);
        binder.bind(this.seatInfo, position);
        // Example: itemSize 200 sets the item's width and height to 200 px; the item view's params
        // must be RecyclerView.LayoutParams for the cast.
        if (itemSize > 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Empty seats get EmptySeatBinder, others UserSeatBinder; subclasses replace this choice.
     */
    public SeatBinder createBinder(ChatUserWrapper seatInfo) {
        return seatInfo.isEmpty() ? new EmptySeatBinder(this) : new UserSeatBinder(this);
    }


    public void playGift(RoomPanelData gift) {
        // Created on the first gift and reused for every later one on this holder.
        if (giftPlayer == null) {
            giftPlayer = new EffectQueue(emojiView);
        }

        giftPlayer.enqueue(gift);
    }

    public void refreshFrame() {
        // Nothing to refresh without a user, a frame view, or a frame tag.
        if (seatInfo == null
                || seatInfo.user == null
                || frameView == null
                || frameView.getTag() == null) {
            return;
        }

        ChatUser user = seatInfo.user;
        Object tag = frameView.getTag();
        String propsId = user.getPropsInfo().getId();
        String vipId = user.getVipInfo().getId();

        // Rebinds only when the frame's tag matches this user's props id or VIP id.
        if (propsId.equals(tag) || vipId.equals(tag)) {
            PropsViewBinder.getInstance().bindPropsImage(user.getPropsInfo(), user.getVipInfo(), frameView);
        }
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void showRipple(ChatUser user) {
        ViewPulse.startPulse(this.rippleView, user);
    }

    @Override
    public void onDetachFromParent() {
        super.onDetachFromParent();
        // Ends the pulse begun by showRipple so it does not keep running on a detached view.
        ViewPulse.stopPulse(rippleView);
    }
}
