/*
 * Holds the indicator settings that GiftPagerAdapter reads. These are the container that receives
 * the dots, each dot's size in dp (4 by 4 unless changed), and the selected and unselected
 * drawable ids, which stay 0 until setResIds is called.
 */
package e.u.y.a.gift;

import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

public class IndicatorConfig {

    public int width = 4;
    public int height = 4;

    @DrawableRes
    public int selectedResId;

    @DrawableRes
    public int unselectedResId;
    public ViewGroup container;

    public IndicatorConfig(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getHeight() {
        return height;
    }

    public int getSelectedResId() {
        return selectedResId;
    }

    public int getUnselectedResId() {
        return unselectedResId;
    }

    public int getWidth() {
        return width;
    }

    public void setResIds(int selectedResId, int unselectedResId) {
        this.selectedResId = selectedResId;
        this.unselectedResId = unselectedResId;
    }
}
