/*
 * Wraps a FrameLayout-rooted layout holding a close button, a background image, three foreground
 * images and two daily-coin views, giving each a final field. bind looks every child up under the
 * root and calls the constructor only once all seven are found, and getRoot returns that root. The
 * constructor only stores references, so bind is the path that guarantees the views exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.TextDrawableView;

/**
 * Binding for a FrameLayout-rooted layout using ids also used by DialogDailyCoinBinding's layout:
 * btn_close, iv_bg, iv_fg and both daily coin ids. All nine fields are non-null after bind.
 */
public final class DailyCoinBinding implements ViewBinding {
    public final ImageView btnClose;
    public final TextView dailyCoinTitleTv;
    public final ImageView ivBg;
    public final ImageView ivFg;
    public final ImageView ivFgLeft;
    public final ImageView ivFgRight;
    public final TextDrawableView dailyCoinCntTv;
    public final FrameLayout rootLayout;
    public final FrameLayout rootAlias;

    /**
     * Parameters are positional with no null checks; ivBg, ivFg, ivFgLeft and ivFgRight arrive as
     * consecutive ImageViews, so reordering them compiles silently but changes which image each
     * field controls.
     */
    public DailyCoinBinding(FrameLayout frameLayout, ImageView btnClose, ImageView ivBg, ImageView ivFg, ImageView ivFgLeft, ImageView ivFgRight, FrameLayout rootAlias, TextDrawableView dailyCoinCntTv, TextView dailyCoinTitleTv) {
        this.rootLayout = frameLayout;
        this.btnClose = btnClose;
        this.ivBg = ivBg;
        this.ivFg = ivFg;
        this.ivFgLeft = ivFgLeft;
        this.ivFgRight = ivFgRight;
        this.rootAlias = rootAlias;
        this.dailyCoinCntTv = dailyCoinCntTv;
        this.dailyCoinTitleTv = dailyCoinTitleTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        // Returns rootLayout typed as FrameLayout, narrowing ViewBinding's View return type.
        return this.rootLayout;
    }

    @NonNull
    public static DailyCoinBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the throw at the end reports the first missing view;
        // e.g. if iv_fg_left is absent, id is still R.id.iv_fg_left when control reaches the
        // throw.
        int id = R.id.btn_close;
        ImageView imageView = (ImageView) rootView.findViewById(id);
        if (imageView != null) {
            id = R.id.iv_bg;
            ImageView imageView2 = (ImageView) rootView.findViewById(id);
            if (imageView2 != null) {
                id = R.id.iv_fg;
                ImageView imageView3 = (ImageView) rootView.findViewById(id);
                if (imageView3 != null) {
                    id = R.id.iv_fg_left;
                    ImageView imageView4 = (ImageView) rootView.findViewById(id);
                    if (imageView4 != null) {
                        id = R.id.iv_fg_right;
                        ImageView imageView5 = (ImageView) rootView.findViewById(id);
                        if (imageView5 != null) {
                            // The root is cast here, before the last two lookups, so a root that
                            // is not a FrameLayout fails with ClassCastException even if those two
                            // children are also missing. This point in the sequence matches
                            // rootAlias's slot in the argument list.
                            FrameLayout frameLayout = (FrameLayout) rootView;
                            id = R.id.tv_daily_coin_cnt;
                            TextDrawableView textDrawableView = (TextDrawableView) rootView.findViewById(id);
                            if (textDrawableView != null) {
                                id = R.id.tv_daily_coin_title;
                                TextView textView = (TextView) rootView.findViewById(id);
                                if (textView != null) {
                                    // frameLayout fills both the first and seventh arguments, so
                                    // rootLayout and rootAlias end up as the same view.
                                    return new DailyCoinBinding(frameLayout, imageView, imageView2, imageView3, imageView4, imageView5, frameLayout, textDrawableView, textView);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
