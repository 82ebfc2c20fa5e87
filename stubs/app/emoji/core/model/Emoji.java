// Stand-in for the emoji library's category under the long name the tab layout imports; e.g0.a.t.b is its shrunk name.
package app.emoji.core.model;

import androidx.annotation.DrawableRes;

/**
 * A tab of the emoji and gif panels, shown by its icon.
 */
public interface Emoji {
    @DrawableRes
    int getIcon();
}
