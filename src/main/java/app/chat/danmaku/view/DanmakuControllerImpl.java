/*
 * Places a DanmakuLayout in a room container, feeds it RoomPanelData messages drawn by
 * DanmakuItemHolder rows, and keeps it positioned against the seats list through ViewPositioner.
 * attach must come first: bindMessage and destroy do nothing before it. adjustPosition also leaves
 * the layout untouched before then, because ViewPositioner returns on a null view.
 */
package app.chat.danmaku.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivotec.chat.R;
import com.brivotec.danmaku.DanmakuLayout;

import app.timeline.ViewRecycler;
import app.danmaku.layout.RotatingLayoutStrategy;
import app.chatroom.model.RoomPanelData;
import app.core.ui.DisplayUtils;
import e.u.ui.RtlUtils;

public class DanmakuControllerImpl implements DanmakuController {

    public DanmakuLayout layout;

    public DanmakuControllerImpl() {

    }

    @Override
    public void attach(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        // With attachToRoot true, inflate returns the container itself, so the lookup below
        // searches the whole container.
        View danmakuContainer = inflater.inflate(R.layout.danmaku_layout, container, true);

        layout = danmakuContainer.findViewById(R.id.danmaku_layout);
        if (RtlUtils.isRtl(container.getContext())) {
            // Right-to-left layouts swap in RotatingLayoutStrategy.
            layout.setRecycler(new RotatingLayoutStrategy());
        }

        layout.setAdapter(new ViewRecycler<RoomPanelData, DanmakuItemHolder>() {
            @Override
            public int getViewTypeCount() {
                return DisplayUtils.dpToPx(45);
            }

            @Override
            public DanmakuItemHolder createViewHolder(ViewGroup parent, RoomPanelData msg) {
               View itemRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.danmaku_item_layout, parent, false);
                return new DanmakuItemHolder(itemRoot);
            }
        });

        ViewGroup seatsContainer = container.findViewById(R.id.recycler_view_seats);
        // The starting position is just below the first row of seats.
        ViewPositioner.alignBelowGroup(seatsContainer, layout);
    }

    @Override
    public void bindMessage(RoomPanelData roomPanelData) {
        if (layout != null) {
            layout.recycleDanmaku(roomPanelData);
        }
    }

    @Override
    public void adjustPosition(ViewGroup container, boolean onFullScreen) {
        // Full screen aligns the layout below the first seat row; otherwise its top margin becomes
        // the container's full height.
        if (onFullScreen) {
            ViewPositioner.alignBelowGroup(container, layout);
        } else {
            ViewPositioner.alignToGroupBottom(container, layout);
        }
   }

    @Override
    public void destroy() {
        if (layout != null) {
            layout.release();
        }
    }
}
