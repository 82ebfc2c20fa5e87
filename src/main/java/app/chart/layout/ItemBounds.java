/*
 * Holds a growing list of action items and tracks the range of each item's icon height (as X),
 * icon width (as Y) and text size (as Z). It also sums their icon scales.
 */
package app.chart.layout;

import java.util.ArrayList;
import java.util.List;

import app.feed.actions.ActionItem;

public class ItemBounds {
    /**
     * Extremes start inverted so the first item sets both ends; with no items getMaxX and getMaxZ
     * return Integer.MIN_VALUE.
     */
    public int maxX = Integer.MIN_VALUE, minX = Integer.MAX_VALUE;
    public int maxY = Integer.MIN_VALUE, minY = Integer.MAX_VALUE;
    public int maxZ = Integer.MIN_VALUE, minZ = Integer.MAX_VALUE;

    public List<ActionItem> items = new ArrayList<ActionItem>();
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int index);
    }

    public ItemBounds(List<ActionItem> items) {
        addItems(items);
    }

    /**
     * New items are appended after the earlier ones instead of replacing them, and the bounds are
     * widened to cover them.
     */
    public void addItems(List<ActionItem> items) {
        this.items.addAll(items);
        updateBounds();
    }

    /**
     * Rescans the whole list, so earlier items are checked again; the bounds only ever widen
     * because nothing resets them.
     */
    public final void updateBounds() {
        for (ActionItem item : getItems()) {
            if (maxX < item.getIconHeight())
                maxX = item.getIconHeight();
            if (minX > item.getIconHeight())
                minX = item.getIconHeight();
            if (maxY < item.getIconWidth())
                maxY = item.getIconWidth();
            if (minY > item.getIconWidth())
                minY = item.getIconWidth();
            if (maxZ < item.getTextSize())
                maxZ = item.getTextSize();
            if (minZ > item.getTextSize())
                minZ = item.getTextSize();
        }
    }


    public List<ActionItem> getItems() {
        return items;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxZ() {
        return maxZ;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    /**
     * Sum of icon scales over all items; 0 for an empty list.
     */
    public double getTotal() {
        double total = 0;
        for (ActionItem item : items) {
            total += item.getIconScale();
        }
        return total;
    }
}
