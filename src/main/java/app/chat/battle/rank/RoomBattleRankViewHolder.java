/*
 * Shows one ranked battle as two room covers with names and a score bar between them. attachItem
 * stores the pair in leftRoom and rightRoom. The cover click listeners and the delayed score
 * update read those fields later, so they always see the most recently bound pair. Tapping a cover
 * posts a RoomSelectedEvent on the default event bus. The bar is started when it is idle at bind
 * time and stopped when the holder leaves its parent.
 */
package app.chat.battle.rank;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.core.chat.databinding.LayoutRoomPkSquareBinding;
import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.context.AppContextHolder;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.RoomBattleRank;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class RoomBattleRankViewHolder extends BaseViewHolder<RoomBattleRank> {

    public final LayoutRoomPkSquareBinding binding;
    public ChatRoom leftRoom;
    public ChatRoom rightRoom;

    public RoomBattleRankViewHolder(View view) {
        super(view);
        LayoutRoomPkSquareBinding bind = LayoutRoomPkSquareBinding.bind(view);
        this.binding = bind;
        // Both fields start as new empty rooms, so a tap before the first bind still posts a
        // non-null room.
        this.leftRoom = new ChatRoom();
        this.rightRoom = new ChatRoom();
        bind.roomCoverLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The room is read at tap time, not when the listener is made, so after recycling
                // the event carries the room bound last.
                de.greenrobot.event.EventBus.getDefault().post(new RoomSelectedEvent(RoomBattleRankViewHolder.this.getLeftRoom()));
            }
        });
        this.binding.roomCoverRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                de.greenrobot.event.EventBus.getDefault().post(new RoomSelectedEvent(RoomBattleRankViewHolder.this.getRightRoom()));
            }
        });
        // The gradient colours for each side of the bar are set once here, not on every bind.
        this.binding.pkProgressView.getProcessView().setLeftStartColor(Color.parseColor("#DD33A7"));
        this.binding.pkProgressView.getProcessView().setLeftEndColor(Color.parseColor("#E8406F"));
        this.binding.pkProgressView.getProcessView().setRightStartColor(Color.parseColor("#833BFD"));
        this.binding.pkProgressView.getProcessView().setRightEndColor(Color.parseColor("#5EC8EF"));
    }

    /**
     * Carries the tapped room unchanged to any subscriber of the default event bus.
     */
    public static final class RoomSelectedEvent {

        public final ChatRoom room;

        public RoomSelectedEvent(ChatRoom room2) {
            this.room = room2;
        }

        public final ChatRoom getRoom() {
            return this.room;
        }
    }

    @Override
    public void attachItem(final RoomBattleRank roomBattleRank, int position) {
        ChatRoom leftRoom2 = roomBattleRank.getLeftRoom();
        this.leftRoom = leftRoom2;
        this.rightRoom = roomBattleRank.getRightRoom();
        ((RequestBuilder) ((RequestBuilder) Glide.with(AppContextHolder.getContext()).load(this.leftRoom.coverUrl).placeholder(R.drawable.room_default)).error(R.drawable.room_default)).into(this.binding.roomCoverLeftIv);
        ((RequestBuilder) ((RequestBuilder) Glide.with(AppContextHolder.getContext()).load(this.rightRoom.coverUrl).placeholder(R.drawable.room_default)).error(R.drawable.room_default)).into(this.binding.roomCoverRightIv);
        TextView textView = this.binding.roomNameLeftTv;
        textView.setText(this.leftRoom.name);
        TextView textView2 = this.binding.roomNameRightTv;
        textView2.setText(this.rightRoom.name);
        // When the bar is idle it is started and the scores follow 800 ms later. When it is
        // already running, for example on a rebind while attached, the scores update at once.
        if (!this.binding.pkProgressView.isProcessing()) {
            this.binding.pkProgressView.start();
            // let the start animation run before showing the scores
            this.itemView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // The runnable reads the fields when it runs, so if the holder is rebound
                    // within the 800 ms, the newer pair's scores are shown.
                    RoomBattleRankViewHolder.this.getBinding().pkProgressView.updateScores(RoomBattleRankViewHolder.this.getLeftRoom().getBattleInfo().getScore(), RoomBattleRankViewHolder.this.getRightRoom().getBattleInfo().getScore());
                }
            }, 800);
        } else {
            this.binding.pkProgressView.updateScores(this.leftRoom.getBattleInfo().getScore(), this.rightRoom.getBattleInfo().getScore());
        }
        // The base class receives the item only after every view here is filled.
        super.attachItem(roomBattleRank, position);
    }

    public final LayoutRoomPkSquareBinding getBinding() {
        return this.binding;
    }

    public final ChatRoom getLeftRoom() {
        return this.leftRoom;
    }

    public final ChatRoom getRightRoom() {
        return this.rightRoom;
    }

    @Override
    public void onDetachFromParent() {
        super.onDetachFromParent();
        // Stopping the bar leaves it idle, so the next attachItem replays the start animation
        // before the scores.
        this.binding.pkProgressView.stop();
    }
}
