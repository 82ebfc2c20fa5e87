/*
 * Binds a RelativeLayout-rooted layout to twenty-six final fields: twenty-four children (action
 * buttons, avatar and follow containers, badge display, counts, user name, id, level and role
 * texts, a background image, two plain views and two SVGA animation views), plus the root stored
 * twice. bind walks the children by id in alphabetical order of id name. It returns a fully
 * populated instance only when every lookup succeeds, and otherwise throws with the first missing
 * id. The constructor only stores references, and getRoot returns the root so callers can attach
 * or show the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.user.widgets.BadgeDisplayLayout;
import com.opensource.svgaplayer.SVGAImageView;

public final class UserCardBinding implements ViewBinding {
    public final LinearLayout actionLayout;
    public final BadgeDisplayLayout badgeDisplayLayout;
    public final ImageView btnActionMore;
    public final TextDrawableView btnActionReport;
    public final ImageView btnAddFriends;
    public final ImageView btnAtSomeone;
    public final TextDrawableView btnFollow;
    public final TextDrawableView btnWish;
    /**
     * Animation view type from the SVGA player library; bind only locates it and starts no
     * playback.
     */
    public final SVGAImageView chatSvgFrame;
    public final FrameLayout flAvatarContainer;
    public final FrameLayout flFollow;
    /**
     * Typed as plain View, so bind applies no cast and any view class carrying this id is
     * accepted.
     */
    public final View holderView1;
    public final ImageView ivUserAvatar;
    public final LinearLayout llContainer;
    public final RelativeLayout rootLayout;
    /**
     * bind sets this to the same RelativeLayout as rootLayout, so changes made through either
     * field affect one view.
     */
    public final RelativeLayout rootAlias;
    public final TextView tvAddFriendsTips;
    public final TextView tvReceivedCount;
    public final TextView tvSendCount;
    public final TextView tvUserId;
    public final TextView tvUserLevel;
    /**
     * tvUserName and tvUserRole are TextDrawableViews while the other tv fields are TextViews; the
     * layout's view classes must match or bind's casts fail.
     */
    public final TextDrawableView tvUserName;
    public final TextDrawableView tvUserRole;
    public final ImageView userBgIv;
    /**
     * Plain View like holderView1, so only its absence, never its class, can stop bind.
     */
    public final View viewLine;
    public final SVGAImageView vipRibbon;

    /**
     * Twenty-six positional arguments with no null checks. Five each are ImageView, TextView and
     * TextDrawableView, so a misordered call compiles and silently swaps fields. The order follows
     * bind's lookups, with rootAlias placed where bind casts the root.
     */
    public UserCardBinding(RelativeLayout rootLayout, LinearLayout actionLayout, BadgeDisplayLayout badgeDisplayLayout, ImageView btnActionMore, TextDrawableView btnActionReport, ImageView btnAddFriends, ImageView btnAtSomeone, TextDrawableView btnFollow, TextDrawableView btnWish, SVGAImageView chatSvgFrame, FrameLayout flAvatarContainer, FrameLayout flFollow, View holderView1, ImageView ivUserAvatar, LinearLayout llContainer, RelativeLayout rootAlias, TextView tvAddFriendsTips, TextView tvReceivedCount, TextView tvSendCount, TextView tvUserId, TextView tvUserLevel, TextDrawableView tvUserName, TextDrawableView tvUserRole, ImageView userBgIv, View viewLine, SVGAImageView vipRibbon) {
        this.rootLayout = rootLayout;
        this.actionLayout = actionLayout;
        this.badgeDisplayLayout = badgeDisplayLayout;
        this.btnActionMore = btnActionMore;
        this.btnActionReport = btnActionReport;
        this.btnAddFriends = btnAddFriends;
        this.btnAtSomeone = btnAtSomeone;
        this.btnFollow = btnFollow;
        this.btnWish = btnWish;
        this.chatSvgFrame = chatSvgFrame;
        this.flAvatarContainer = flAvatarContainer;
        this.flFollow = flFollow;
        this.holderView1 = holderView1;
        this.ivUserAvatar = ivUserAvatar;
        this.llContainer = llContainer;
        this.rootAlias = rootAlias;
        this.tvAddFriendsTips = tvAddFriendsTips;
        this.tvReceivedCount = tvReceivedCount;
        this.tvSendCount = tvSendCount;
        this.tvUserId = tvUserId;
        this.tvUserLevel = tvUserLevel;
        this.tvUserName = tvUserName;
        this.tvUserRole = tvUserRole;
        this.userBgIv = userBgIv;
        this.viewLine = viewLine;
        this.vipRibbon = vipRibbon;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        // Returns rootLayout typed as RelativeLayout, narrowing ViewBinding's View return type so
        // callers need no cast.
        return this.rootLayout;
    }

    @NonNull
    public static UserCardBinding bind(@NonNull View view) {
        // i always holds the id of the lookup being tried. A failed null check falls out of every
        // enclosing block to the single throw, which reports i.
        int i = R.id.action_layout;
        LinearLayout linearLayout = (LinearLayout) view.findViewById(i);
        if (linearLayout != null) {
            i = R.id.badge_display_layout;
            // A view of another class under this id raises ClassCastException at the cast rather
            // than the missing-view exception; the same applies to every typed lookup below.
            BadgeDisplayLayout badgeDisplayLayout = (BadgeDisplayLayout) view.findViewById(i);
            if (badgeDisplayLayout != null) {
                i = R.id.btn_action_more;
                ImageView imageView = (ImageView) view.findViewById(i);
                if (imageView != null) {
                    i = R.id.btn_action_report;
                    TextDrawableView textDrawableView = (TextDrawableView) view.findViewById(i);
                    if (textDrawableView != null) {
                        i = R.id.btn_add_friends;
                        ImageView imageView2 = (ImageView) view.findViewById(i);
                        if (imageView2 != null) {
                            i = R.id.btn_at_someone;
                            ImageView imageView3 = (ImageView) view.findViewById(i);
                            if (imageView3 != null) {
                                i = R.id.btn_follow;
                                TextDrawableView textDrawableView2 = (TextDrawableView) view.findViewById(i);
                                if (textDrawableView2 != null) {
                                    i = R.id.btn_wish;
                                    TextDrawableView textDrawableView3 = (TextDrawableView) view.findViewById(i);
                                    if (textDrawableView3 != null) {
                                        i = R.id.chat_svg_frame;
                                        SVGAImageView sVGAImageView = (SVGAImageView) view.findViewById(i);
                                        if (sVGAImageView != null) {
                                            i = R.id.fl_avatar_container;
                                            FrameLayout frameLayout = (FrameLayout) view.findViewById(i);
                                            if (frameLayout != null) {
                                                i = R.id.fl_follow;
                                                FrameLayout frameLayout2 = (FrameLayout) view.findViewById(i);
                                                if (frameLayout2 != null) {
                                                    i = R.id.holder_view1;
                                                    // No cast here, so holder_view1 is accepted whatever
                                                    // its class and only a missing id stops bind.
                                                    View findViewById = view.findViewById(i);
                                                    if (findViewById != null) {
                                                        i = R.id.iv_user_avatar;
                                                        ImageView imageView4 = (ImageView) view.findViewById(i);
                                                        if (imageView4 != null) {
                                                            i = R.id.ll_container;
                                                            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(i);
                                                            if (linearLayout2 != null) {
                                                                // The root is cast after fourteen lookups and before
                                                                // the last ten. A root that is not a RelativeLayout
                                                                // fails here with ClassCastException, skipping the
                                                                // remaining checks. This position matches
                                                                // rootAlias's slot in the constructor call.
                                                                RelativeLayout relativeLayout = (RelativeLayout) view;
                                                                i = R.id.tv_add_friends_tips;
                                                                TextView textView = (TextView) view.findViewById(i);
                                                                if (textView != null) {
                                                                    i = R.id.tv_received_count;
                                                                    TextView textView2 = (TextView) view.findViewById(i);
                                                                    if (textView2 != null) {
                                                                        i = R.id.tv_send_count;
                                                                        TextView textView3 = (TextView) view.findViewById(i);
                                                                        if (textView3 != null) {
                                                                            i = R.id.tv_user_id;
                                                                            TextView textView4 = (TextView) view.findViewById(i);
                                                                            if (textView4 != null) {
                                                                                i = R.id.tv_user_level;
                                                                                TextView textView5 = (TextView) view.findViewById(i);
                                                                                if (textView5 != null) {
                                                                                    i = R.id.tv_user_name;
                                                                                    // Cast to TextDrawableView, unlike the preceding tv_
                                                                                    // lookups, which are cast to TextView; changing
                                                                                    // either side alone breaks bind.
                                                                                    TextDrawableView textDrawableView4 = (TextDrawableView) view.findViewById(i);
                                                                                    if (textDrawableView4 != null) {
                                                                                        i = R.id.tv_user_role;
                                                                                        TextDrawableView textDrawableView5 = (TextDrawableView) view.findViewById(i);
                                                                                        if (textDrawableView5 != null) {
                                                                                            i = R.id.user_bg_iv;
                                                                                            ImageView imageView5 = (ImageView) view.findViewById(i);
                                                                                            if (imageView5 != null) {
                                                                                                i = R.id.view_line;
                                                                                                View findViewById2 = view.findViewById(i);
                                                                                                if (findViewById2 != null) {
                                                                                                    i = R.id.vip_ribbon;
                                                                                                    // vip_ribbon is the last lookup; its success is the
                                                                                                    // only path to construction.
                                                                                                    SVGAImageView sVGAImageView2 = (SVGAImageView) view.findViewById(i);
                                                                                                    if (sVGAImageView2 != null) {
                                                                                                        // relativeLayout appears in the first and sixteenth
                                                                                                        // positions, becoming both rootLayout and rootAlias.
                                                                                                        // Every other argument keeps lookup order, matching
                                                                                                        // the constructor's parameter list.
                                                                                                        return new UserCardBinding(relativeLayout, linearLayout, badgeDisplayLayout, imageView, textDrawableView, imageView2, imageView3, textDrawableView2, textDrawableView3, sVGAImageView, frameLayout, frameLayout2, findViewById, imageView4, linearLayout2, relativeLayout, textView, textView2, textView3, textView4, textView5, textDrawableView4, textDrawableView5, imageView5, findViewById2, sVGAImageView2);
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
            }
        }
        // With several views missing, only the first in lookup order is reported; e.g. if both
        // btn_wish and vip_ribbon are absent, i stops at R.id.btn_wish and the message names only
        // that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
