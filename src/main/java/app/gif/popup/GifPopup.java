/*
 * Shows a PopupWindow holding a two-tab gif pager, placed over the space the soft keyboard takes.
 * toggle installs a global layout listener on the activity's decor view. That listener measures
 * the gap below the visible frame, sizes the popup to it, and performs a pending show once the gap
 * is large enough. When the gap closes, the listener dismisses the popup and removes itself. If
 * the keyboard is not up, toggle focuses the edit text, marks a pending show and asks for the
 * keyboard. Builder collects optional listeners and assigns them after the popup is constructed.
 */
package app.gif.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.annotation.CheckResult;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.share.max.R;
import com.vanniktech.emoji.EmojiEditTextInterface;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiTabLayout;
import com.vanniktech.emoji.EmojiView;
import com.vanniktech.emoji.Utils;
import com.vanniktech.emoji.emoji.EmojiCategory;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import app.core.CacheKey;
import app.gif.grid.GifPagerAdapter;
import e.u.ui.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public final class GifPopup {

    /**
     * The root of the passed view. It is used as the parent token for showAtLocation.
     */
    public final View anchorView;
    public final PopupWindow popupWindow;
    public final Activity activity;
    public final EmojiEditTextInterface editText;
    public GifPagerAdapter gifAdapter;
    public EmojiTabLayout tabLayout;

    /**
     * Changes only on a transition between open and closed, so the open and close callbacks fire
     * once per change rather than on every layout pass.
     */
    public boolean keyboardVisible;
    /**
     * Set by showWhenReady while the keyboard is not yet seen, and cleared by the layout listener
     * right after it shows the popup.
     */
    public boolean pendingShow;

    /**
     * Passed to the pager adapter in the constructor, so assigning this field later does not reach
     * the adapter.
     */
    @Nullable
    public ItemClickListener<CacheKey> emojiClickListener;

    @Nullable
    public OnEmojiPopupShownListener onShowListener;
    /**
     * Receives onKeyboardOpen with the measured height, only when the keyboard goes from hidden to
     * visible.
     */
    @Nullable
    public OnSoftKeyboardOpenListener onKeyboardHeightListener;
    /**
     * Receives onKeyboardClose when the gap closes, before the popup is dismissed.
     */
    @Nullable
    public OnSoftKeyboardCloseListener onPopupDismissListener;
    /**
     * Called from the PopupWindow's dismiss listener, so it fires for any dismissal.
     */
    @Nullable
    public OnEmojiPopupDismissListener onDismissCallback;

    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visibleFrame = Utils.windowVisibleDisplayFrame(activity);
            // For example, a proper height of 2000 with a visible bottom at 1200 gives an 800 px
            // popup.
            int height = Utils.getProperHeight(activity) - visibleFrame.bottom;
            // Gaps at or below the Utils.dpToPx(activity, 100) threshold count as no keyboard, so small
            // insets never open the popup.
            if (height > Utils.dpToPx(activity, 100.0F)) {
                popupWindow.setHeight(height);
                // The width is taken from the visible frame's right edge.
                popupWindow.setWidth(visibleFrame.right);
                if (!keyboardVisible && onKeyboardHeightListener != null) {
                    onKeyboardHeightListener.onKeyboardOpen(height);
                }
                keyboardVisible = true;
                if (pendingShow) {
                    show();
                    pendingShow = false;
                }
            } else if (keyboardVisible) {
                keyboardVisible = false;
                if (onPopupDismissListener != null) {
                    onPopupDismissListener.onKeyboardClose();
                }
                dismiss();
                // Once removed, the popup will not reappear on the next keyboard open until toggle
                // installs the listener again.
                Utils.removeOnGlobalLayoutListener(activity.getWindow().getDecorView(), globalLayoutListener);
            }
        }
    };

    /**
     * Builds the pager and tabs only. The popup's height and width are set solely by
     * globalLayoutListener.
     */
    public GifPopup(@NonNull View view, @NonNull EmojiEditTextInterface editText, @Nullable ItemClickListener<CacheKey> emojiClickListener,
                        @ColorInt int backgroundColor,
                        @ColorInt int tabSelectedColor,
                        @ColorInt int tabIndicatorColor) {
        this.activity = Utils.asActivity(view.getContext());
        this.anchorView = view.getRootView();
        this.editText = editText;
        this.emojiClickListener = emojiClickListener;

        // Create popUpView
        popupWindow = new PopupWindow(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The passed view must be a ViewGroup, or this cast throws. The view is used only for
        // layout params and is not attached to.
        final View rootView = inflater.inflate(R.layout.gif_popup_view, (ViewGroup) view, false);
        ViewPager viewPager = rootView.findViewById(R.id.gif_pager);
        // With two pages, a limit of 2 keeps both panels instantiated, so both start loading
        // without waiting for a swipe.
        viewPager.setOffscreenPageLimit(2);

        // Constructing the adapter creates both panels, and when no user is logged in this starts
        // the trending prefetch.
        gifAdapter = new GifPagerAdapter(this.emojiClickListener);
        viewPager.setAdapter(gifAdapter);
        // Starts on page 1 (trending), and tabLayout.selectTab(1) below keeps the tab in step. Category
        // order must match the pager: 0 recent, 1 trending.
        viewPager.setCurrentItem(1);
        
        tabLayout = rootView.findViewById(R.id.gif_tab);
        List<EmojiCategory> categories = new ArrayList<>(2);
        categories.add(new EmojiView.c_2(com.brivotec.chat.R.drawable.emoji_recent));
        categories.add(new EmojiView.c_2(R.drawable.hot));

        tabLayout.setCategories(categories);

        // This listener and the page change listener below keep the tab and the pager in step in
        // both directions.
        tabLayout.setListener(new EmojiTabLayout.OnTabClickListener() {
            @Override
            public void onTabSelected(int index, EmojiCategory category) {
                viewPager.setCurrentItem(index);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.selectTab(position);
            }
        });

        popupWindow.setContentView(rootView);
        // The popup is laid out without regard to the soft keyboard, so it can sit over the
        // keyboard's area.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        // Set resource properties.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissCallback != null) {
                    onDismissCallback.onEmojiPopupDismiss();
                }
            }
        });
        tabLayout.selectTab(1);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    
    /**
     * Forwards to the pager adapter, which unregisters the recent panel from the event bus.
     */
    public void releaseGifAdapter() {
        if (gifAdapter != null) {
            gifAdapter.releaseRecentPanel();
        }
    }

    public void show() {
        // y is Utils.getProperHeight(activity) minus the popup height, so the bottom meets the edge used to
        // measure the gap. For example, 2000 - 800 gives y = 1200. The height must already have
        // been set by onGlobalLayout.
        Point point = new Point(0, Utils.getProperHeight(activity) - popupWindow.getHeight());
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, point.x, point.y);
        Utils.fixPopupLocation(popupWindow, point);
        if (this.onShowListener != null) {
            this.onShowListener.onEmojiPopupShown();
        }
    }

    /**
     * If the soft keyboard is visible an immediate call will be made to
     * {@link #show()}. Otherwise, we will set
     * {@link #pendingShow} flag to true and the popup will be shown after the onGlobalLayout event
     * from {@link #globalLayoutListener}.
     */
    public final void showWhenReady() {
        if (keyboardVisible) {
            show();
        } else {
            pendingShow = true;
        }
    }

    /**
     * Opens or closes the popup. Before adding the layout listener, any earlier copy is removed,
     * so repeated toggles do not stack duplicates. When the keyboard is hidden, editText must be a
     * View or IllegalArgumentException is thrown.
     */
    public void toggle() {
        if (!popupWindow.isShowing()) {
            Utils.removeOnGlobalLayoutListener(activity.getWindow().getDecorView(), globalLayoutListener);
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            if (keyboardVisible) {
                show();
            } else {
                if (!(editText instanceof View)) {
                    throw new IllegalArgumentException("The provided editInterace isn't a View instance.");
                }
                View view = (View) editText;

                view.setFocusableInTouchMode(true);
                view.requestFocus();
                // keyboardVisible is false in this branch, so this always just sets pendingShow.
                showWhenReady();

                final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            // Closing leaves the layout listener installed. With pendingShow false it will not
            // reopen the popup, and a later keyboard close still runs its close handling.
            dismiss();
        }

        // This will cause onGlobalLayout event to be called immediately, which is used
        // to show the popup when there's a pending show.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /**
     * Collects the root view and optional listeners for build.
     */
    public static final class Builder {

        @NonNull
        public final View rootView;
        @Nullable
        public ItemClickListener<CacheKey> pagerListener;
        @Nullable
        public OnEmojiPopupDismissListener dismissListener;
        @Nullable
        public OnEmojiPopupShownListener emojiListener;
        @Nullable
        public OnSoftKeyboardOpenListener softKeyboardListener;
        @Nullable
        public OnSoftKeyboardCloseListener emojiTabListener;

        @ColorInt
        public int backgroundColor;
        @ColorInt
        public int tabSelectedColor;
        @ColorInt
        public int tabIndicatorColor;

        public Builder(View view) {
            // Rejects a null root view at once, before any popup work.
            Utils.checkNotNull(view, "The root View can't be null");
              
            this.rootView = view;
        }

        @CheckResult
        public static Builder with(View view) {
            return new Builder(view);
        }

        @CheckResult
        public Builder setPagerListener(@Nullable ItemClickListener<CacheKey> pagerListener) {
            this.pagerListener = pagerListener;
            return this;
        }

        /**
         * Despite the method's name, the close listener stored here is wired by build to
         * onPopupDismissListener, which is called when the keyboard gap closes.
         */
        @CheckResult
        public Builder setSoftKeyboardListener(@Nullable OnSoftKeyboardCloseListener emojiTabListener) {
            this.emojiTabListener = emojiTabListener;
            return this;
        }

        @CheckResult
        public Builder setDismissListener(@Nullable OnEmojiPopupDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        @CheckResult
        public Builder setEmojiListener(@Nullable OnEmojiPopupShownListener emojiListener) {
            this.emojiListener = emojiListener;
            return this;
        }

        /**
         * Requires the emoji manager to be installed and a non-null editText. The listeners are
         * assigned only after the popup has been constructed.
         */
        @CheckResult
        public GifPopup build(@NonNull EmojiEditTextInterface editText) {
            EmojiManager.getInstance().verifyInstalled();
            Utils.checkNotNull(editText, "EditText can't be null");
            GifPopup popup = new GifPopup(rootView, editText, pagerListener,
               backgroundColor, tabSelectedColor, tabIndicatorColor);

            popup.onPopupDismissListener = emojiTabListener;
            popup.onKeyboardHeightListener = softKeyboardListener;
            popup.onShowListener = emojiListener;
            popup.onDismissCallback = dismissListener;
            return popup;
        }
    }
}
