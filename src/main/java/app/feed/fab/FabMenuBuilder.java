/*
 * Builds and wires the floating create button, its radial item menu and a full-screen dim mask for
 * an activity. Callers set the optional fields (sizes, margins, container, listener) and then call
 * build, which creates the mask, then the button, then the menu; the menu is attached to the
 * button and its state listener shows and hides the mask. The enabled and locked fields are read
 * at touch time, so later changes take effect without rebuilding. Opening swaps the button to the
 * cancel drawable and closing restores the add icon, which a remote image may replace.
 */
package app.feed.fab;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.MaskView;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.FeedCategory;
import com.syvano.activity.BaseActivity;

import app.analytics2.AnalyticsEvents;
import app.anim.SimpleAnimatorListener;
import app.config3.AudioConfig;
import app.config3.DynamicConfig;
import app.guide.GuideConfig;
import app.userconfig.LanguageManager;
import e.u.ui.ClickGuard;
import app.core.ui.DisplayUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import e.x.a.a.b;

public class FabMenuBuilder {

    public BaseActivity activity;
    public FloatingActionButton fab;
    public View.OnClickListener clickListener;
    public FloatingActionMenu menu;
    public RelativeLayout container;
    /**
     * Checked only by the mask touch listener; item and button clicks ignore it.
     */
    public boolean enabled = true;
    /**
     * Blocks item taps, button toggling and the open and close analytics. createMask reads it only
     * at build time: if true then, the mask gets no touch listener, and if set later, mask taps
     * still close the menu.
     */
    public boolean locked;

    /**
     * -1 means unset: createFab then falls back to 63dp for each side, 12dp for the left, top and
     * right margins and 33dp for the bottom margin.
     */
    public int fabWidth = -1;
    public int fabHeight = -1;
    public int marginLeft = -1;
    public int marginTop = -1;
    public int marginRight = -1;
    public int marginBottom = -1;
    public MaskView mask;

    public FabMenuBuilder(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The actions listener built here has a null category.
     */
    public static FabMenuBuilder create(BaseActivity activity) {
        FabMenuBuilder creator = new FabMenuBuilder(activity);
        creator.setClickListener(new FabMenuActions(activity));
        return creator;
    }

    public static FabMenuBuilder createWithCategory(BaseActivity activity, FeedCategory category) {
        FabMenuBuilder creator = new FabMenuBuilder(activity);
        creator.setClickListener(new FabMenuActions(activity, category));
        return creator;
    }

    public FabMenuBuilder setContainer(RelativeLayout container) {
        this.container = container;
        return this;
    }

    /**
     * Call once after configuring; each call adds another mask view to the layout and creates a
     * new button and menu.
     */
    public FabMenuBuilder build() {
        createMask();
        createFab();
        createMenu();
        return this;
    }

    /**
     * Returns true only when menu.isOpen() was true and the close was requested, so a caller can tell
     * whether the call consumed the event. The cancel event is logged only when not locked.
     */
    public boolean tryCloseMenu() {
        // Needs build to have run first, since menu is dereferenced without a check.
        if (menu.isOpen()) {
            menu.toggle(true);
            if (!locked) {
                AnalyticsEvents.logCancelCreateButton("");
            }
            return true;
        } else {
            return false;
        }
    }

    public void removeViews() {
        // Only views still attached are detached; the fields and the menu object are left as they
        // are.
        if (fab != null && fab.getParent() != null) {
            ((ViewGroup) fab.getParent()).removeView(fab);
        }

        if (mask != null && mask.getParent() != null) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
    }

    public final void updateFabIcon(boolean isAdd) {
        if (fab == null) {
            return;
        }

        if (isAdd) {
            // The local drawable is set first so the button has an icon while the remote one
            // loads; it is also what placeholder receives.
            fab.setBackgroundResource(R.drawable.fab_total);

            String postIconUrl = DynamicConfig.getInstance().getPostIconV3();
            // With no configured URL the local add drawable stays as the icon.
            if (!TextUtils.isEmpty(postIconUrl)) {
                Glide.with(ShareMaxApp.getInstance())
                    .load(postIconUrl)
                    .placeholder(fab.getBackground())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (fab != null && resource != null) {
                                fab.setBackground(resource);
                            }
                        }
                    });
            }
        } else {
            fab.setBackgroundResource(R.drawable.fab_cancel);
        }
    }

    public FabMenuBuilder setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public final void createFab() {
        int width = fabWidth == -1 ? DisplayUtils.dpToPx(activity, 63.0F) : fabWidth;
        int height = fabHeight == -1 ? DisplayUtils.dpToPx(activity, 63.0F) : fabHeight;
        FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.RIGHT);
        int margin = DisplayUtils.dpToPx(activity, 12.0F);
        layoutParams.setMargins(
            marginLeft == -1 ? margin : marginLeft,
            marginTop == -1 ? margin : marginTop,
            marginRight == -1 ? margin : marginRight,
            marginBottom == -1 ? DisplayUtils.dpToPx(activity, 33.0F) : marginBottom
        );

        FloatingActionButton.Builder fabBuilder = new FloatingActionButton.Builder(activity);
        fabBuilder.setLayoutParams(layoutParams);
        fabBuilder.setBackgroundDrawable(R.drawable.fab_total);
        fab = fabBuilder.build();

        // With a container, the button also gets RelativeLayout params anchored to the parent's
        // bottom and end, passed to fab.b. These always use the default 12dp for the left, top and
        // right margins, ignoring marginLeft, marginTop and marginRight, while the bottom still
        // honours marginBottom.
        if (container != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.setMargins(margin, margin, margin,
                marginBottom == -1 ? DisplayUtils.dpToPx(activity, 33.0F) : marginBottom);
            fab.b(container, lp);
        }

        // Applies the add icon and, if a URL is configured, starts the remote icon load.
        updateFabIcon(true);
    }

    public final void createMask() {
        mask = new MaskView(activity);
        FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mask.setLayoutParams(layoutParams);
        mask.setVisibility(View.GONE);

        // This content view is the host only when no container was set.
        ViewGroup container = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        if (this.container != null) {
            this.container.addView(mask);
        } else {
            container.addView(mask);
        }

        mask.setVisibility(View.GONE);

        // With locked true at build time, no touch listener is installed on the mask.
        if (locked) return;

        mask.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true for every touch that reaches the mask, even when enabled is false
                // or the menu is closed, so touches never pass through. The menu closes only on
                // ACTION_UP.
                if (enabled && menu.isOpen()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        menu.toggle(true);
                        AnalyticsEvents.logCancelCreateButton("");
                    }
                }
                return true;
            }
        });
    }

    public final void createMenu() {
        ViewGroup container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // res, tips and tags are parallel arrays: the same index gives an item's icon, its label
        // and the tag FabMenuClickListener dispatches on.
        int[] res = new int[]{R.drawable.fab_publish_gallery, R.drawable.fab_publish_camera};
        String[] tips = new String[]{
            activity.getString(R.string.gallery),
            activity.getString(R.string.photo)
        };
        String[] tags = new String[]{"Gallery", "Photo"};

        String languageCode = LanguageManager.getInstance().getLanguageCode();
        // When the audio button is enabled for the current language code, three items replace the
        // default two, with Audio in the middle.
        if (AudioConfig.getInstance().isCreateBtnEnabled(languageCode)) {
            res = new int[]{R.drawable.fab_publish_gallery, R.drawable.fab_publish_audio, R.drawable.fab_publish_camera};
            tips = new String[]{
                activity.getString(R.string.gallery),
                activity.getString(R.string.audio),
                activity.getString(R.string.photo)
            };
            tags = new String[]{"Gallery", "Audio", "Photo"};
        }

        View[] menuItemViews = new View[res.length];

        for (int i = 0; i < res.length; i++) {
            // The content view supplies layout params only; with attachToRoot false the item is
            // not added to it here.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pop_menu_item, container, false);
            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.menu_img);
            TextView btnLabel = (TextView) linearLayout.findViewById(R.id.menu_text);
            imageView.setImageResource(res[i]);
            btnLabel.setText(tips[i]);
            menuItemViews[i] = linearLayout;
            linearLayout.setTag(tags[i]);
            // A tap is dropped while locked, or when ClickGuard reports a fast repeat, and then
            // the menu stays open.
            linearLayout.setOnClickListener(v -> {
                if (locked) {
                    return;
                }

                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (FabMenuBuilder.this.clickListener != null) {
                    FabMenuBuilder.this.clickListener.onClick(v);
                }
                // The menu.toggle(true) call follows every item tap that reaches this point, whether or
                // not a listener is set.
                menu.toggle(true);
            });
        }

        boolean isRtl = b.a(activity);
        FloatingActionMenu.Builder builder = new FloatingActionMenu.Builder(activity);
        builder.setRadius(DisplayUtils.dpToPx(activity, 90.0F));
        builder.attachTo(fab);
        // The angles depend on the boolean from b.a: 180 to 270 degrees when false, 0 to -90 when
        // true. Either way the items spread over a 90-degree arc of 90dp radius.
        builder.setStartAngle(isRtl ? 0 : 180);
        builder.setEndAngle(isRtl ? -90 : 270);
        for (View menuItemView : menuItemViews) {
            builder.addSubActionView(menuItemView);
        }
        menu = builder.build();
        // The listener passed to menu.v; while locked it neither toggles the menu nor logs.
        menu.v(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged event is chosen from menu.isOpen() before the toggle below changes it.
                if (locked) return;
                // Recorded on every unlocked button click, whether it opens or closes the menu.
                GuideConfig.getInstance().setPostFeedShown();
                if (menu.isOpen()) {
                    AnalyticsEvents.logCancelCreateButton("");
                } else {
                    AnalyticsEvents.logClickCreateButton("");
                }
                menu.toggle(!menu.isOpen());
            }
        });

        menu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                // The mask fades in from alpha 0.2 to 1 over 500ms. Closing fades it back to 0.2
                // over 250ms and then hides it, and this reset to 0.2 gives each open the same
                // start.
                mask.setVisibility(View.VISIBLE);
                mask.setAlpha(0.2f);
                mask.animate().alpha(1.0f).setDuration(500L)
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation, boolean isReverse) {
                            mask.setVisibility(View.VISIBLE);
                        }
                    })
                    .start();
                updateFabIcon(false);
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                mask.animate().alpha(0.2f).setDuration(250L).setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mask.setVisibility(View.GONE);
                    }
                }).start();
                updateFabIcon(true);
            }
        });
    }

    public void openMenu() {
        // Does nothing while menu.isOpen() is true; the click event is logged only when not locked.
        if (menu.isOpen()) return;

        menu.toggle(true);
        if (!locked) {
            AnalyticsEvents.logClickCreateButton("");
        }
    }
}
