/*
 * Gives typed access to the views of a FrameLayout-rooted layout that adds family-invite,
 * reward-double and reward-icon views to the close button, background, foreground and daily-coin
 * texts. bind finds all eleven children under the root and throws on the first one absent. It then
 * hands them with the root to the constructor, which keeps them in final fields. The root is
 * passed twice, so rootLayout and rootAlias are one object, and getRoot returns it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.FixImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.TextDrawableView;

public final class DialogDailyCoinBinding implements ViewBinding {
    public final ImageView btnClose;
    public final FixImageView familyInviteArrowIv;
    public final TextView familyInviteDescTv;
    public final ImageView familyRewardDoubleIv;
    public final TextView dailyCoinTitleTv;
    public final ImageView ivBg;
    public final ImageView ivFg;
    /**
     * A ConstraintLayout Group rather than a drawing view; that library applies a Group's
     * visibility and elevation to the views the Group references.
     */
    public final Group joinFamilyDesc;
    public final TextDrawableView dailyCoinCntTv;
    public final TextView rewardDoubleTipsTv;
    public final ImageView rewardIconIv;
    public final FrameLayout rootLayout;
    public final FrameLayout rootAlias;

    /**
     * Arguments are taken by position without null checks. There are three TextViews and five
     * ImageViews among them, so reordering same-typed arguments compiles yet points fields at the
     * wrong views.
     */
    public DialogDailyCoinBinding(FrameLayout frameLayout, ImageView btnClose, FixImageView familyInviteArrowIv, TextView familyInviteDescTv, ImageView familyRewardDoubleIv, ImageView ivBg, ImageView ivFg, Group joinFamilyDesc, TextView rewardDoubleTipsTv, ImageView rewardIconIv, FrameLayout rootAlias, TextDrawableView dailyCoinCntTv, TextView dailyCoinTitleTv) {
        this.rootLayout = frameLayout;
        this.btnClose = btnClose;
        this.familyInviteArrowIv = familyInviteArrowIv;
        this.familyInviteDescTv = familyInviteDescTv;
        this.familyRewardDoubleIv = familyRewardDoubleIv;
        this.ivBg = ivBg;
        this.ivFg = ivFg;
        this.joinFamilyDesc = joinFamilyDesc;
        this.rewardDoubleTipsTv = rewardDoubleTipsTv;
        this.rewardIconIv = rewardIconIv;
        this.rootAlias = rootAlias;
        this.dailyCoinCntTv = dailyCoinCntTv;
        this.dailyCoinTitleTv = dailyCoinTitleTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static DialogDailyCoinBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, on the first null result, the throw names
        // that id. Lookups follow alphabetical id order, so with several views missing only the
        // earliest name is reported.
        int id = R.id.btn_close;
        ImageView imageView = (ImageView) rootView.findViewById(id);
        if (imageView != null) {
            id = R.id.family_invite_arrow_iv;
            // If a view of another class holds this id, the cast throws ClassCastException instead
            // of the view being reported as missing; the same holds for every cast below.
            FixImageView fixImageView = (FixImageView) rootView.findViewById(id);
            if (fixImageView != null) {
                id = R.id.family_invite_desc_tv;
                TextView textView = (TextView) rootView.findViewById(id);
                if (textView != null) {
                    id = R.id.family_reward_double_iv;
                    ImageView imageView2 = (ImageView) rootView.findViewById(id);
                    if (imageView2 != null) {
                        id = R.id.iv_bg;
                        ImageView imageView3 = (ImageView) rootView.findViewById(id);
                        if (imageView3 != null) {
                            id = R.id.iv_fg;
                            ImageView imageView4 = (ImageView) rootView.findViewById(id);
                            if (imageView4 != null) {
                                id = R.id.join_family_desc;
                                Group group = (Group) rootView.findViewById(id);
                                if (group != null) {
                                    id = R.id.reward_double_tips_tv;
                                    TextView textView2 = (TextView) rootView.findViewById(id);
                                    if (textView2 != null) {
                                        id = R.id.reward_icon_iv;
                                        ImageView imageView5 = (ImageView) rootView.findViewById(id);
                                        if (imageView5 != null) {
                                            // The root is cast after nine children are found and
                                            // before the last two, so a non-FrameLayout root fails
                                            // here with ClassCastException. This slot matches
                                            // rootAlias in the argument list.
                                            FrameLayout frameLayout = (FrameLayout) rootView;
                                            id = R.id.tv_daily_coin_cnt;
                                            TextDrawableView textDrawableView = (TextDrawableView) rootView.findViewById(id);
                                            if (textDrawableView != null) {
                                                id = R.id.tv_daily_coin_title;
                                                TextView textView3 = (TextView) rootView.findViewById(id);
                                                if (textView3 != null) {
                                                    // frameLayout appears first and eleventh, filling
                                                    // both rootLayout and rootAlias; the other arguments
                                                    // keep lookup order.
                                                    return new DialogDailyCoinBinding(frameLayout, imageView, fixImageView, textView, imageView2, imageView3, imageView4, group, textView2, imageView5, frameLayout, textDrawableView, textView3);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling through a failed check; e.g. with reward_icon_iv absent, id
        // equals R.id.reward_icon_iv and getResourceName turns it into its package:type/name
        // string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
