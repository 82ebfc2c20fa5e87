/*
 * Builds one chat room card view for one of three uses: the user's own room, a joined room, or a
 * prompt to create a room. getView is the entry point. It calls bindViews to inflate a layout and
 * cache its child views in public fields. It then picks a builder method from the room's validity
 * and the isMineCard flag. The showBottomHot flag decides which of two hot-count containers is
 * used, and whether the card stretches by weight or has a fixed width.
 */
package room.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.loader.ImageLoader;
import com.brivotec.chat.R;
import com.brivotec.chat.create.CreateChatRoomActivity;
import com.brivotec.chat.widgets.IrregularDrawableView;
import com.brivotec.chat.widgets.VoiceWaveView;
import com.brivotec.domain.ChatRoom;

import app.core.ui.DisplayUtils;
import e.u.ui.NumberFormatUtils;

public class ChatRoomCard {
    public Context context;
    /**
     * The view returned by every builder method; each bindViews call replaces it with a newly
     * inflated one.
     */
    public View roomContainer;

    public View createTips;
    public View hotContainer;
    public View hotContainerBottom;

    /**
     * waveView and hotText point into whichever hot container bindViews selected, not a fixed one.
     */
    public VoiceWaveView waveView;
    public IrregularDrawableView avatarView;
    public TextView nameText;
    public TextView hotText;

    public TextView mineTips;

    public ChatRoomCard(Context context) {
        this.context = context;
    }

    public final void bindViews(boolean showBottomHot, ViewGroup root) {
        // Not attached to root, but inflated against it so the card gets root's LayoutParams type;
        // updateLayout casts these to LinearLayout.LayoutParams.
        View cardView = LayoutInflater.from(context).inflate(R.layout.item_chat_room_layout, root, false);
        if (cardView == null) {
            return;
        }
        this.roomContainer = cardView.findViewById(R.id.room_container);
        this.avatarView = cardView.findViewById(R.id.iv_room_avatar);
        this.createTips = cardView.findViewById(R.id.iv_create_tips);
        this.mineTips = cardView.findViewById(R.id.tv_mine_tips);
        this.nameText = cardView.findViewById(R.id.tv_room_name);

        this.hotContainer = cardView.findViewById(R.id.room_hot_container);
        this.hotContainerBottom = cardView.findViewById(R.id.room_hot_container_bottom);

        View hotView = null;
        if (showBottomHot) {
            this.hotContainerBottom.setVisibility(View.VISIBLE);
            this.hotContainer.setVisibility(View.GONE);
            hotText = hotContainerBottom.findViewById(R.id.tv_room_hot);
            hotView = hotContainerBottom;
        } else {
            this.hotContainer.setVisibility(View.VISIBLE);
            this.hotContainerBottom.setVisibility(View.GONE);
            hotText = hotContainer.findViewById(R.id.tv_room_hot);
            hotView = hotContainer;
        }
        this.waveView = hotView.findViewById(R.id.voice_wave_view);
        updateLayout(showBottomHot);
    }

    /**
     * Turns the card into a create-room prompt: create_my_room title, no mine tag, no hot count,
     * wave stopped, and a tap opens CreateChatRoomActivity.
     */
    public final View createRoomCard(ChatRoom chatRoom, boolean showBottomHot) {

        if (showBottomHot) {
            // In the bottom layout the title spans the card with 10 dp on each side, centred and
            // wrapped to at most two lines.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            int margin = DisplayUtils.dpToPx(10);
            params.setMarginEnd(margin);
            params.setMarginStart(margin);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            nameText.setSingleLine(false);
            nameText.setGravity(Gravity.CENTER);
            nameText.setMaxLines(2);

            createTips.setVisibility(View.GONE);

        } else {
            createTips.setVisibility(View.VISIBLE);
        }

        waveView.stopAnimation();
        nameText.setText(R.string.create_my_room);
        mineTips.setVisibility(View.GONE);
        hotContainerBottom.setVisibility(View.GONE);
        // Hides both hot containers, overriding the visibility bindViews and updateLayout set.
        hotContainer.setVisibility(View.GONE);

        roomContainer.setOnClickListener(v -> CreateChatRoomActivity.start(v.getContext()));
        return roomContainer;
    }

    public final View createMineCard(ChatRoom chatRoom, final View.OnClickListener listener) {
        bindRoom(chatRoom, listener);
        Resources resource = context.getResources();
        mineTips.setText(resource.getString(R.string.mine));
        createTips.setVisibility(View.GONE);
        return roomContainer;
    }


    /**
     * Case by case: a null room returns the bare card with no data or click handler; own and valid
     * gives the mine card; own and invalid gives the create prompt; not own and valid gives the
     * joined card; not own and invalid returns the bare card. Each call inflates a new layout.
     */
    public View getView(ChatRoom chatRoom, ViewGroup container, boolean isMineCard, boolean showHotBottom, final View.OnClickListener listener) {

        bindViews(showHotBottom, container);

        if (chatRoom == null) {
            return roomContainer;
        }

        boolean isValid = ChatRoom.isValidRoom(chatRoom);

        if (isMineCard) {
            if (isValid) {
                return createMineCard(chatRoom, listener);
            }

            // Without a usable own room the card offers to create one
            return createRoomCard(chatRoom, showHotBottom);
        }

        if (isValid) {
            return createJoinedCard(chatRoom, listener);
        }

        return roomContainer;
    }

    public final View createJoinedCard(ChatRoom chatRoom, final View.OnClickListener listener) {
        bindRoom(chatRoom, listener);
        Resources resource = context.getResources();
        mineTips.setText(resource.getString(R.string.chat_room_joined));
        roomContainer.setBackgroundResource(R.drawable.bg_gradient_join_card);
        return roomContainer;
    }

    /**
     * Bottom layout uses width 0 and weight 1 to share the row by weight; otherwise the card is a
     * fixed 325 dp with the side hot container.
     */
    public final void updateLayout(boolean showHotBottom) {
        if (showHotBottom) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) roomContainer.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.weight = 1.0f;
            roomContainer.setLayoutParams(layoutParams);
            hotContainerBottom.setVisibility(View.VISIBLE);
            hotContainer.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) roomContainer.getLayoutParams();
            layoutParams.width = DisplayUtils.dpToPx(325);
            roomContainer.setLayoutParams(layoutParams);
            hotContainerBottom.setVisibility(View.GONE);
            hotContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shared filling for the mine and joined cards; room must be non-null. The wave animates only
     * while room.locked is true.
     */
    public final void bindRoom(ChatRoom room, final View.OnClickListener listener) {
        if (room.locked) {
            waveView.startAnimation();
        } else {
            waveView.stopAnimation();
        }
        mineTips.setVisibility(View.VISIBLE);
        createTips.setVisibility(View.GONE);
        // listener is checked at tap time, so a null listener gives a card that ignores taps.
        roomContainer.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });

        ImageLoader.fromView(avatarView).load(room.name).into(avatarView);
        nameText.setText(room.coverUrl);
        hotText.setText(NumberFormatUtils.formatNumberString(room.tag));
    }
}
