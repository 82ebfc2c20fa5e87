/*
 * Wraps one room-level item view: child views are looked up once, bind fills them from a
 * ChatRoomClazz, and applyLevelStyle switches between a selected and an unselected look. bind
 * shows a "mine" marker when the room class equals the caller's own class, and loads the same icon
 * URL into a large and a small image. Clicks on the whole item pass this holder to a listener that
 * can be set after construction.
 */
package app.chat.room;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoomClazz;

import app.core.ui.DisplayUtils;
import com.bumptech.glide.Glide;

public class RoomLevelViewHolder {

    public final View itemView;
    public final View mineLevelView;

    public final View iconContainer;
    public final ImageView levelIcon;
    public final ImageView levelIconSmall;
    public final View markView;

    public final TextView titleView;

    /**
     * The last bound room, reachable by the click listener through the holder.
     */
    public ChatRoomClazz room;

    public RoomLevelViewHolder(View itemView) {
        this.itemView = itemView;

        iconContainer = itemView.findViewById(R.id.fl_icon_container);

        levelIcon = itemView.findViewById(R.id.iv_room_level);
        levelIconSmall = itemView.findViewById(R.id.iv_room_level_small);

        markView = itemView.findViewById(R.id.view_mark);
        mineLevelView = itemView.findViewById(R.id.tv_mine_level);

        titleView = itemView.findViewById(R.id.tv_title);

        itemView.setOnClickListener(v -> {
            // The field is read at click time, so a listener set after construction still receives
            // clicks; with none set, clicks are ignored.
            if (levelClickListener != null) {
                levelClickListener.onLevelClickListener(RoomLevelViewHolder.this);
            }
        });
    }

    public void bind(ChatRoomClazz room, int myClazz) {
        this.room = room;

        if (room.roomClass == myClazz) {
            mineLevelView.setVisibility(View.VISIBLE);
        } else {
            mineLevelView.setVisibility(View.GONE);
        }

        // Both icon sizes load the same URL, so applyLevelStyle can swap their visibility without
        // another load.
        Glide.with(levelIcon).load(room.url).into(levelIcon);
        Glide.with(levelIconSmall).load(room.url).into(levelIconSmall);

        titleView.setText(room.name);
    }

    public RoomLevelViewHolder.OnLevelClickListener levelClickListener;

    public void setLevelClickListener(RoomLevelViewHolder.OnLevelClickListener levelClickListener) {
        this.levelClickListener = levelClickListener;
    }

    public interface OnLevelClickListener {
        void onLevelClickListener(RoomLevelViewHolder holder);
    }

    /**
     * Selected shows the large icon in a 60dp container with the ui_color_ffffff title color;
     * unselected shows the small icon with the mark view in 44dp and the color_50_per_white title
     * color.
     */
    public void applyLevelStyle(boolean isSelected) {
        ViewGroup.LayoutParams layoutParams = iconContainer.getLayoutParams();
        if (isSelected) {
            markView.setVisibility(View.GONE);
            levelIconSmall.setVisibility(View.GONE);
            levelIcon.setVisibility(View.VISIBLE);

            layoutParams.height = DisplayUtils.dp(60);
            titleView.setTextColor(itemView.getContext().getResources().getColor(R.color.ui_color_ffffff));

        } else {
            markView.setVisibility(View.VISIBLE);
            levelIconSmall.setVisibility(View.VISIBLE);
            levelIcon.setVisibility(View.GONE);

            layoutParams.height = DisplayUtils.dp(44);
            titleView.setTextColor(itemView.getContext().getResources().getColor(R.color.color_50_per_white));
        }

        // Reassigning the params requests a new layout so the changed height takes effect.
        iconContainer.setLayoutParams(layoutParams);
    }

}
