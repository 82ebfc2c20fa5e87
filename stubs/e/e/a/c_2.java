// Stand-in for the bottom navigation library's tab item under its shrunk name: a BottomNavigationItem.
package e.e.a;

import com.ashokvarma.bottomnavigation.BottomNavigationItem;

public class c_2 extends BottomNavigationItem {

    public c_2(int iconResource, int titleResource) {
        super(iconResource, titleResource);
    }

    /** setActiveColorResource(colorResource) */
    public c_2 h(int colorResource) {
        setActiveColorResource(colorResource);
        return this;
    }

    /** setInActiveColorResource(colorResource) */
    public c_2 i(int colorResource) {
        setInActiveColorResource(colorResource);
        return this;
    }

    /** setInactiveIconResource(resource) */
    public c_2 j(int resource) {
        setInactiveIconResource(resource);
        return this;
    }
}
