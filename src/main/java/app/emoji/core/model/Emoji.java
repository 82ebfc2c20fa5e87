package app.emoji.core.model;

import androidx.annotation.DrawableRes;

/**
 * A category of the emoji panel, shown as a tab with its icon.
 */
public interface Emoji {
    @DrawableRes
    int getIcon();
}
