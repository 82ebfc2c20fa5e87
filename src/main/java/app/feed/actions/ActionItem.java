/*
 * Describes one action-bar entry: a Builder collects settings and resolved resources, and an
 * ActionItem wraps that builder to expose them. Each setter that takes a resource id resolves it
 * at once through the Context's Resources, so the builder stores drawables and pixel values rather
 * than ids. ActionItem reads every value through static Builder accessors. build() hands over the
 * builder itself rather than a copy, so item and builder share state.
 */
package app.feed.actions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class ActionItem {
    /**
     * Shared with the builder that made this item, so setter calls on that builder after build()
     * change what this item returns.
     */
    public final Builder builder;

    public ActionItem(Builder builder) {
        this.builder = builder;
    }

    public int getState() {
        return Builder.getState(builder);
    }

    public Drawable getIcon() {
        return Builder.getIcon(builder);
    }

    public int getIconHeight() {
        return Builder.getIconHeight(builder);
    }

    public int getIconWidth() {
        return Builder.getIconWidth(builder);
    }

    public float getIconScale() {
        return Builder.getIconScale(builder);
    }

    public Drawable getBadgeIcon() {
        return Builder.getBadgeIcon(builder);
    }

    public int getCount() {
        return Builder.getCount(builder);
    }

    public int getBadgeColor() {
        return Builder.getBadgeColor(builder);
    }

    public int getLabelTextSize() {
        return Builder.getLabelTextSize(builder);
    }

    public ActionListener getCallback() {
        return Builder.getCallback(builder);
    }

    public int getTextSize() {
        return Builder.getTextSize(builder);
    }

    public boolean isChecked() {
        return Builder.isChecked(builder);
    }

    /**
     * Stored as the item's callback; onClick takes no arguments, so a listener must already know
     * which feed it acts on.
     */
    public interface ActionListener {
        void onClick();
    }

    /**
     * Mutable holder whose public fields are filled by fluent setters; each setter returns this so
     * calls can be chained before build().
     */
    public static class Builder {
        public Context context;
        public Resources resources;
        public Drawable icon;
        public Drawable badgeIcon;
        public int iconWidth;
        public int iconHeight;
        public int textSize;
        public float iconScale;
        public ActionListener callback;
        public int count;
        public int labelTextSize;
        /**
         * Default state; ActionFactory keeps -1 for every action except like, which sets 0.
         */
        public int state = -1;
        public int badgeColor;
        public boolean checked;

        public Builder(Context context) {
            this.context = context;
            // Resources are captured once here, so every later resolve call uses this Context's
            // configuration.
            this.resources = context.getResources();
        }

        /**
         * Static accessors read the fields of the given builder; every ActionItem getter delegates
         * to one of them.
         */
        public static int getCount(Builder builder) {
            return builder.count;
        }

        public static int getLabelTextSize(Builder builder) {
            return builder.labelTextSize;
        }

        public static int getBadgeColor(Builder builder) {
            return builder.badgeColor;
        }

        public static int getState(Builder builder) {
            return builder.state;
        }

        public static ActionListener getCallback(Builder builder) {
            return builder.callback;
        }

        public static boolean isChecked(Builder builder) {
            return builder.checked;
        }

        public static float getIconScale(Builder builder) {
            return builder.iconScale;
        }

        public static Drawable getIcon(Builder builder) {
            return builder.icon;
        }

        public static int getIconHeight(Builder builder) {
            return builder.iconHeight;
        }

        public static int getIconWidth(Builder builder) {
            return builder.iconWidth;
        }

        public static int getTextSize(Builder builder) {
            return builder.textSize;
        }

        public static Drawable getBadgeIcon(Builder builder) {
            return builder.badgeIcon;
        }

        public final int resolveColor(@ColorRes int id) {
            return resources.getColor(id);
        }

        /**
         * getDimensionPixelSize rounds the dimension to whole pixels, and any non-zero size
         * becomes at least one pixel.
         */
        public final int resolveDimension(@DimenRes int id) {
            return resources.getDimensionPixelSize(id);
        }

        public final Drawable resolveDrawable(@DrawableRes int id) {
            return resources.getDrawable(id);
        }

        /**
         * getText may return styled text; toString drops the styling and trim strips surrounding
         * whitespace.
         */
        public final String resolveText(@StringRes int id) {
            return resources.getText(id).toString().trim();
        }

        public Builder setCallback(ActionListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setState(int state) {
            this.state = state;
            return this;
        }

        /**
         * Resolves immediately, so an unknown id throws Resources.NotFoundException during
         * building rather than when drawing.
         */
        public Builder setIcon(@DrawableRes int icon) {
            this.icon = resolveDrawable(icon);
            return this;
        }

        public Builder setIconHeight(@DimenRes int height) {
            this.iconHeight = resolveDimension(height);
            return this;
        }

        public Builder setIconWidth(@DimenRes int width) {
            this.iconWidth = resolveDimension(width);
            return this;
        }

        /**
         * Stored as given with no resource lookup; ActionFactory passes 1.0 or 1.5.
         */
        public Builder setIconScale(float iconScale) {
            this.iconScale = iconScale;
            return this;
        }

        public Builder setBadgeColor(@ColorRes int color) {
            this.badgeColor = resolveColor(color);
            return this;
        }

        public Builder setTextSize(@DimenRes int textSize) {
            this.textSize = resolveDimension(textSize);
            return this;
        }

        public Builder setTextColor(@ColorRes int textColor) {
            resolveColor(textColor);
            return this;
        }

        public Builder setTitle(@StringRes int id) {
            resolveText(id);
            return this;
        }

        /**
         * Raw count taken from the feed with no bounds check, so a negative value passes through
         * unchanged.
         */
        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setBadgeIcon(@DrawableRes int icon) {
            this.badgeIcon = resolveDrawable(icon);
            return this;
        }

        public Builder setLabelTextSize(@DimenRes int labelTextSize) {
            this.labelTextSize = resolveDimension(labelTextSize);
            return this;
        }

        public ActionItem build() {
            return new ActionItem(this);
        }
    }
}
