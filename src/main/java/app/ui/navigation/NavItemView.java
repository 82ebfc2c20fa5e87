/*
 * Builds and drives one item of a bottom navigation bar. NavItemBuilder collects the icons, title
 * and colours, turning any Drawable into a Bitmap, and build passes the builder to the
 * constructor. The constructor inflates the item layout with the NavigationBar as parent but
 * leaves it unattached, so the caller must add getView to the bar. After that, setSelected and
 * toggleSelected swap between the normal and selected bitmaps and keep the title colour and weight
 * in step. setBadgeVisible shows or hides the badge, and playSelectAnimation scales the icon.
 */
package app.ui.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.share.max.R;
import com.share.max.mvp.main.bottomnav.nav.NavigationBar;

/**
 * Single navigation item view
 */
public class NavItemView {
    /**
     * Root of the inflated item layout; the icon, badge and title views are found inside it by id.
     */
    public View itemView;

    /**
     * Must name a real string resource, because the constructor resolves it.
     */
    public int titleRes;
    public Bitmap normalIcon;
    public ImageView icon;
    public TextView titleView;
    public TextView badgeView;
    public boolean badgeVisible;
    public int unselectedColor;
    public int selectedColor;
    public Bitmap selectedIcon;
    /**
     * Copied from the builder and returned by getScale; nothing in this class applies it to the
     * views.
     */
    public float scale = 1.0f;
    public boolean selected = false;
    /**
     * Gates playSelectAnimation.
     */
    public boolean animate = false;

    public NavItemView(NavItemBuilder navItemBuilder) {
        // A builder without a NavigationBar cannot supply the context or parent needed for
        // inflation.
        if (NavItemBuilder.getNavigationBar(navItemBuilder) == null) {
            throw new IllegalStateException("NavigationBar can not be empty");
        }

        Context context = NavItemBuilder.getNavigationBar(navItemBuilder).getContext();
        // attachToRoot is false, so the parent only supplies layout params; adding the view to the
        // bar is the caller's job.
        itemView = LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation_item, NavItemBuilder.getNavigationBar(navItemBuilder), false);
        normalIcon = NavItemBuilder.getNormalIcon(navItemBuilder);
        selectedIcon = NavItemBuilder.getSelectedIcon(navItemBuilder);
        scale = NavItemBuilder.getScale(navItemBuilder);
        badgeVisible = NavItemBuilder.isBadgeVisible(navItemBuilder);
        unselectedColor = NavItemBuilder.getUnselectedColor(navItemBuilder);
        selectedColor = NavItemBuilder.getSelectedColor(navItemBuilder);
        animate = NavItemBuilder.isAnimate(navItemBuilder);

        // init icon
        icon = itemView.findViewById(R.id.iv_nav_icon);
        icon.setImageBitmap(normalIcon);

        // Both sizes must be positive to take effect; the builder's default of 0 keeps the sizes
        // from the layout file.
        if (NavItemBuilder.getIconWidth(navItemBuilder) > 0
                && NavItemBuilder.getIconHeight(navItemBuilder) > 0) {
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            layoutParams.height = NavItemBuilder.getIconHeight(navItemBuilder);
            layoutParams.width = NavItemBuilder.getIconWidth(navItemBuilder);
        }

        // init message badge
        badgeView = itemView.findViewById(R.id.tv_nav_count_badge);
        // Badge text is set only when non-empty; otherwise the layout's own text stays.
        if(!TextUtils.isEmpty(NavItemBuilder.getBadgeText(navItemBuilder))){
            badgeView.setText(NavItemBuilder.getBadgeText(navItemBuilder));
        }
        if(badgeVisible){
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }

        // init text
        titleView = itemView.findViewById(R.id.tv_nav_title);
        titleRes = NavItemBuilder.getTitleRes(navItemBuilder);
        // If setTitleAndColors was never called, titleRes is 0 and getString throws, so that call
        // must come before build.
        titleView.setText(context.getString(titleRes));
    }

    public float getScale() {
        return scale;
    }

    public View getView() {
        return itemView;
    }

    public void playSelectAnimation() {
        // Runs only when animate is set. The icon grows to 1.2 times over 200 ms, then snaps back
        // to 1 when the animation ends rather than shrinking smoothly.
        if (animate && icon != null) {
            icon.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    icon.setScaleX(1f);
                    icon.setScaleY(1f);
                }
            }).start();
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (this.selected) {
            // selectedIcon is null unless setIcon or setIconRes was given a drawable; in that case
            // selecting clears the icon image.
            icon.setImageBitmap(selectedIcon);
        } else {
            icon.setImageBitmap(normalIcon);
        }
        updateTextStyle(this.selected);
    }

    /**
     * Selected titles use selectedColor in bold, others use unselectedColor at normal weight.
     * Colours never set through setTitleAndColors are 0, which is fully transparent.
     */
    public final void updateTextStyle(boolean selected) {
        if (selected) {
            titleView.setTextColor(selectedColor);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            titleView.setTextColor(unselectedColor);
            titleView.setTypeface(Typeface.DEFAULT);
        }
    }

    public void setBadgeVisible(boolean badgeVisible) {
        this.badgeVisible = badgeVisible;
        badgeView.setVisibility(this.badgeVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips the selection. The bitmap swap reads the old state, so it must run before selected is
     * negated.
     */
    public void toggleSelected() {
        if (this.selected) {
            this.icon.setImageBitmap(normalIcon);
        } else {
            this.icon.setImageBitmap(selectedIcon);
        }
        this.selected = !this.selected;
        updateTextStyle(this.selected);
    }

    /**
     * Collects the settings for one item. Only the icons, title and colours have setters;
     * iconWidth, iconHeight, scale, badgeVisible, animate and badgeText are public fields set
     * directly before build. The NavItemView constructor reads all of them through the static
     * getters.
     */
    public static class NavItemBuilder {
        public NavigationBar navigationBar;
        /**
         * Fixed at construction; setIcon and setIconRes fill selectedIcon, not this field.
         */
        public final Bitmap normalIcon;
        public Bitmap selectedIcon;
        public int titleRes;
        public int iconWidth;
        public int iconHeight;
        public float scale = 1.0f;
        public boolean badgeVisible;
        public int unselectedColor;
        public int selectedColor;
        public boolean animate;
        public String badgeText;

        public NavItemBuilder(NavigationBar navigationBar, int iconRes) {
            // Resolves the resource through the bar's context, so navigationBar must be non-null
            // here.
            this(navigationBar, navigationBar.getContext().getResources().getDrawable(iconRes));
        }

        public NavItemBuilder(NavigationBar navigationBar, Drawable icon) {
            this.navigationBar = navigationBar;
            if (icon != null) {
                // A BitmapDrawable's own bitmap is reused. Any other drawable is drawn once into a
                // new ARGB_8888 bitmap at its intrinsic size, which must be positive for
                // createBitmap to accept it.
                if(icon instanceof BitmapDrawable) {
                    this.normalIcon = ((BitmapDrawable)icon).getBitmap();
                } else {
                    this.normalIcon = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(normalIcon);
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                }
            } else {
                // A null icon becomes a 1x1 placeholder, so a missing icon still yields a bitmap.
                this.normalIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
            }
        }

        public NavItemBuilder setIconRes(int resId) {
            setIcon(navigationBar.getContext().getResources().getDrawable(resId));
            return this;
        }

        /**
         * Same conversion as the constructor, but stored into selectedIcon; a null drawable clears
         * it.
         */
        public NavItemBuilder setIcon(Drawable icon) {
            if (icon != null) {
                if(icon instanceof BitmapDrawable) {
                    this.selectedIcon = ((BitmapDrawable)icon).getBitmap();
                } else {
                    this.selectedIcon = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(this.selectedIcon);
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                }
            } else {
                this.selectedIcon = null;
            }
            return this;
        }

        /**
         * Takes resource ids and stores the resolved colour ints, resolving them now against the
         * bar's context.
         */
        public NavItemBuilder setTitleAndColors(@StringRes int titleRes, @ColorRes int unselectedColor, @ColorRes int selectedColor) {
            Resources resources = navigationBar.getContext().getResources();
            this.titleRes = titleRes;
            this.unselectedColor = resources.getColor(unselectedColor);
            this.selectedColor = resources.getColor(selectedColor);
            return this;
        }

        /**
         * Each call inflates a new view from the current settings.
         */
        public NavItemView build() {
            return new NavItemView(this);
        }

        public static NavigationBar getNavigationBar(NavItemBuilder builder) {
            return builder.navigationBar;
        }

        public static Bitmap getNormalIcon(NavItemBuilder builder) {
            return builder.normalIcon;
        }

        public static String getBadgeText(NavItemBuilder builder) {
            return builder.badgeText;
        }

        public static int getTitleRes(NavItemBuilder builder) {
            return builder.titleRes;
        }

        public static Bitmap getSelectedIcon(NavItemBuilder builder) {
            return builder.selectedIcon;
        }

        public static float getScale(NavItemBuilder builder) {
            return builder.scale;
        }

        public static boolean isBadgeVisible(NavItemBuilder builder) {
            return builder.badgeVisible;
        }

        public static int getUnselectedColor(NavItemBuilder builder) {
            return builder.unselectedColor;
        }

        public static int getSelectedColor(NavItemBuilder builder) {
            return builder.selectedColor;
        }

        public static boolean isAnimate(NavItemBuilder builder) {
            return builder.animate;
        }

        public static int getIconWidth(NavItemBuilder builder) {
            return builder.iconWidth;
        }

        public static int getIconHeight(NavItemBuilder builder) {
            return builder.iconHeight;
        }
    }
}
