package app.danmaku.layout;

import android.view.View;

import com.brivotec.danmaku.DanmakuLayout;

import java.util.List;

/**
 * Decides where a danmaku view starts, which track it takes and when it has left the screen.
 */
public interface LayoutStrategy {
    void layoutItem(DanmakuLayout container, View subView, int trackIndex, int trackHeight);

    int pickTrack(List<View> trackSlots, int trackConfig);

    boolean isOffScreen(View view);

    void offset(View child, int i);
}
