// Stand-in for the bottom navigation library's tab item: icons, title and colours of one tab.
package com.ashokvarma.bottomnavigation;

public class BottomNavigationItem {
    final int iconResource;
    final int titleResource;
    int inactiveIconResource;
    int activeColorResource;
    /**
     * Zero leaves the title colour untouched here; the library falls back to the bar's colours.
     */
    int inActiveColorResource;

    public BottomNavigationItem(int iconResource, int titleResource) {
        this.iconResource = iconResource;
        this.titleResource = titleResource;
    }

    public BottomNavigationItem setInactiveIconResource(int resource) {
        inactiveIconResource = resource;
        return this;
    }

    public BottomNavigationItem setActiveColorResource(int colorResource) {
        activeColorResource = colorResource;
        return this;
    }

    public BottomNavigationItem setInActiveColorResource(int colorResource) {
        inActiveColorResource = colorResource;
        return this;
    }
}
