/*
 * Lays danmaku views out just past the container's right edge and moves them leftwards. Tracks are
 * chosen from a mode whose bits enable thirds of the track list.
 */
package app.danmaku.layout;

import android.view.View;

import com.brivotec.danmaku.DanmakuLayout;

import java.util.ArrayList;
import java.util.List;

public class BitmaskLayoutStrategy implements LayoutStrategy {

    @Override public boolean isOffScreen(View child) {
        return child.getX() + child.getWidth() <= 0;
    }

    @Override public void layoutItem(DanmakuLayout danmakuLayout, View child, int trackIndex, int trackHeight) {
        int containerWidth = danmakuLayout.getMeasuredWidth();
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        int topLine = trackIndex * trackHeight;
        child.layout(containerWidth, topLine, containerWidth + childWidth, topLine + childHeight);
    }

    @Override public void offset(View child, int reducedWidth) {
        child.offsetLeftAndRight(0 - reducedWidth);
    }

    @Override
    public int pickTrack(List<View> trackSlots, int trackMode) {
        // the low three bits of trackMode enable the first, second and last third of the tracks
        int topFlag = trackMode % 2;
        int bottomFlag = (trackMode / 2) % 2;
        int midFlag = (trackMode / 2 / 2) % 2;
        int slotCount = trackSlots.size();
        // The thirds are rounded. With 10 slots, trackCount is (int)(3.33+0.5)=3, giving tracks
        // 0–2, 3–5 and 6–9. trackMode 5 (bits 1 and 4) therefore enables tracks 0–2 and 6–9.
        int trackCount = (int) (slotCount / 3.0F + 0.5F);
        List<Integer> availableTracks = new ArrayList<>();
        int freeTrackIndex = 0;
        float lastFreeRight = 2147483647.0F;
        if (topFlag == 1) {
            for (int i = 0; i < trackCount; ++i) {
                availableTracks.add(i);
            }
        }
        if (bottomFlag == 1) {
            for (int i = trackCount; i < trackCount * 2; ++i) {
                availableTracks.add(i);
            }
        }
        if (midFlag == 1) {
            for (int i = trackCount * 2; i < slotCount; ++i) {
                availableTracks.add(i);
            }
        }
        // An empty enabled track wins at once, lowest index first. freeTrackIndex also records
        // empty tracks that are not enabled, so with no enabled track the result is the last empty
        // slot, or 0.
        for (int i = 0; i < slotCount; ++i) {
            if (trackSlots.get(i) == null) {
                freeTrackIndex = i;
                if (availableTracks.contains(i)) {
                    return freeTrackIndex;
                }
            }
        }
        // At this point every enabled track is occupied. The scan keeps the track whose view has
        // its right edge furthest left, with ties going to the lower index because of <=.
        for (int i = slotCount - 1; i >= 0; --i) {
            if (availableTracks.contains(i) && trackSlots.get(i).getX() + trackSlots.get(i).getWidth() <= lastFreeRight) {
                lastFreeRight = trackSlots.get(i).getX() + trackSlots.get(i).getWidth();
                freeTrackIndex = i;
            }
        }
        return freeTrackIndex;
    }
}
