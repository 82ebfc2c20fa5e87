/*
 * Describes a styled divider for a set of adapter positions: a fill color, an extra size added to
 * the base spacing, and insets that shift the drawn bounds. SectionDecoration matches item
 * positions against these objects to choose offsets and colors.
 */
package app.recycler.decor;

import android.graphics.drawable.ColorDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DecorItem {
    public ColorDrawable color;
    public int size;
    // left, top, right, bottom
    public int[] insets;
    /**
     * Starts empty, so an item whose positions are never set matches no position.
     */
    public List<Integer> positions = new ArrayList<>();

    public DecorItem() {
        this.insets = new int[]{0, 0, 0, 0};
    }

    public DecorItem setColor(int color) {
        this.color = new ColorDrawable(color);
        return this;
    }

    public DecorItem setSize(int size) {
        this.size = size;
        return this;
    }

    public DecorItem setPositions(Integer[] positions) {
        // Arrays.asList returns a fixed-size list backed by the given array, so later writes to
        // that array show up here.
        this.positions = Arrays.asList(positions);
        return this;
    }

    public List<Integer> getPositions() {
        return positions;
    }

    public int getSize() {
        return size;
    }

    public ColorDrawable getColorDrawable() {
        return color;
    }

    /**
     * Every inset getter returns 0 when insets is null or not exactly four long, so a malformed
     * array turns insets off instead of throwing.
     */
    public int getTop() {
        return insets != null && insets.length == 4 ? insets[1] : 0;
    }

    public int getLeft() {
        return insets != null && insets.length == 4 ? insets[0] : 0;
    }

    public int getBottom() {
        return insets != null && insets.length == 4 ? insets[3] : 0;
    }

    public int getRight() {
        return insets != null && insets.length == 4 ? insets[2] : 0;
    }

    public DecorItem setInsets(int[] insets) {
        this.insets = insets;
        return this;
    }
}
