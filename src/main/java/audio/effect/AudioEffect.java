/*
 * Holds one selectable audio effect: a key string, a name string resource, one or two drawable
 * resources, an effect type code and a mutable selected flag. getIcon picks the drawable from the
 * selected flag and falls back to the normal icon when no selected icon was given.
 */
package audio.effect;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class AudioEffect {

    public final String name;
    public final int iconNormal;
    public final int iconSelected;
    public final int nameRes; // 名字资源id
    public final int type; // 效果类型

    /**
     * The only mutable field; adapters set and clear it to track which effect is chosen.
     */
    public boolean selected = false; // 是否选中

    public AudioEffect(String name, @StringRes int nameRes, @DrawableRes int iconRes, int effectType) {
        this.name = name;
        this.iconNormal = iconRes;
        // -1 marks that there is no selected icon, which getIcon checks.
        this.iconSelected = -1;
        this.nameRes = nameRes;
        this.type = effectType;
    }

    public AudioEffect(String name, @StringRes int nameRes, @DrawableRes int iconNormal, int effectType, boolean selected) {
        this.name = name;
        this.iconNormal = iconNormal;
        this.iconSelected = -1;
        this.nameRes = nameRes;
        this.type = effectType;
        this.selected = selected;
    }

    public AudioEffect(String name, @StringRes int nameRes, @DrawableRes int iconNormal, @DrawableRes int iconSelected, int effectType, boolean selected) {
        this.name = name;
        this.iconNormal = iconNormal;
        this.iconSelected = iconSelected;
        this.nameRes = nameRes;
        this.type = effectType;
        this.selected = selected;
    }

    @DrawableRes
    public int getIcon() {
        // A negative value, set by the two shorter constructors, means only one icon exists, so
        // the selected flag is ignored.
        if (iconSelected < 0) {
            return iconNormal;
        }
        return selected ? iconSelected : iconNormal;
    }
}
