/*
 * Holds typed references to the views of a battle-result screen under a ConstraintLayout root, so
 * callers can reach each child without doing their own lookups. The static bind method looks up
 * each required child of a given root by id and stops at the first one that is absent. If every
 * child is found, it builds an instance from them. Otherwise it throws a NullPointerException that
 * names the missing id. The instance only stores references: it never inflates, changes or
 * releases views, so the owner of the view tree decides how long they live.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.view.SafeRoundImageView;

/**
 * Every field is final and is set once by the constructor, so an instance reflects the view tree
 * as it was when bind ran. Views added or replaced later are not picked up.
 */
public final class BattleResultBinding implements ViewBinding {
    /**
     * This is the same object that bind received, cast to ConstraintLayout, and it is what getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar battleProgress;

    @NonNull
    public final TextDrawableView battleRoomExp;

    @NonNull
    public final TextDrawableView curRoomExp;

    /**
     * The Top1, Top2 and Top3 fields come in parallel sets: frame, avatar, badge, name row, name
     * text and coin count. Code that fills one slot must use the same index across the whole set.
     */
    @NonNull
    public final FrameLayout flTop1;

    @NonNull
    public final FrameLayout flTop2;

    @NonNull
    public final FrameLayout flTop3;

    @NonNull
    public final ImageView frameIv;

    /**
     * A ConstraintLayout Group holds no children of its own. Setting its visibility applies to
     * every view it references in the layout, so each group toggles several views at once.
     */
    @NonNull
    public final Group group1;

    @NonNull
    public final Group group2;

    @NonNull
    public final Group group3;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final CircleImageView ivAvatarTop1;

    @NonNull
    public final CircleImageView ivAvatarTop2;

    @NonNull
    public final CircleImageView ivAvatarTop3;

    @NonNull
    public final ImageView ivBadgeTop1;

    @NonNull
    public final ImageView ivBadgeTop2;

    @NonNull
    public final ImageView ivBadgeTop3;

    @NonNull
    public final LinearLayout llNameLayout1;

    @NonNull
    public final LinearLayout llNameLayout2;

    @NonNull
    public final LinearLayout llNameLayout3;

    @NonNull
    public final TextView restartTv;

    @NonNull
    public final ImageView resultIv;

    @NonNull
    public final SafeRoundImageView roomAvatarIv;

    @NonNull
    public final TextDrawableView roomExp;

    @NonNull
    public final ImageView roomInfoBgIv;

    @NonNull
    public final TextView roomNameTv;

    @NonNull
    public final TextDrawableView tvCoinNumTop1;

    @NonNull
    public final TextDrawableView tvCoinNumTop2;

    @NonNull
    public final TextDrawableView tvCoinNumTop3;

    @NonNull
    public final TextView tvNameTop1;

    @NonNull
    public final TextView tvNameTop2;

    @NonNull
    public final TextView tvNameTop3;

    @NonNull
    public final ImageView winFlagLeftIv;

    @NonNull
    public final ImageView winFlagRightIv;

    public BattleResultBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar battleProgress,
            @NonNull TextDrawableView battleRoomExp, @NonNull TextDrawableView curRoomExp,
            @NonNull FrameLayout flTop1, @NonNull FrameLayout flTop2, @NonNull FrameLayout flTop3,
            @NonNull ImageView frameIv, @NonNull Group group1, @NonNull Group group2, @NonNull Group group3,
            @NonNull ImageView imageView2, @NonNull CircleImageView ivAvatarTop1,
            @NonNull CircleImageView ivAvatarTop2, @NonNull CircleImageView ivAvatarTop3,
            @NonNull ImageView ivBadgeTop1, @NonNull ImageView ivBadgeTop2, @NonNull ImageView ivBadgeTop3,
            @NonNull LinearLayout llNameLayout1, @NonNull LinearLayout llNameLayout2,
            @NonNull LinearLayout llNameLayout3, @NonNull TextView restartTv, @NonNull ImageView resultIv,
            @NonNull SafeRoundImageView roomAvatarIv, @NonNull TextDrawableView roomExp,
            @NonNull ImageView roomInfoBgIv,
            @NonNull TextView roomNameTv, @NonNull TextDrawableView tvCoinNumTop1,
            @NonNull TextDrawableView tvCoinNumTop2, @NonNull TextDrawableView tvCoinNumTop3,
            @NonNull TextView tvNameTop1, @NonNull TextView tvNameTop2, @NonNull TextView tvNameTop3,
            @NonNull ImageView winFlagLeftIv,
            @NonNull ImageView winFlagRightIv) {
        this.rootView = rootView;
        this.battleProgress = battleProgress;
        this.battleRoomExp = battleRoomExp;
        this.curRoomExp = curRoomExp;
        this.flTop1 = flTop1;
        this.flTop2 = flTop2;
        this.flTop3 = flTop3;
        this.frameIv = frameIv;
        this.group1 = group1;
        this.group2 = group2;
        this.group3 = group3;
        this.imageView2 = imageView2;
        this.ivAvatarTop1 = ivAvatarTop1;
        this.ivAvatarTop2 = ivAvatarTop2;
        this.ivAvatarTop3 = ivAvatarTop3;
        this.ivBadgeTop1 = ivBadgeTop1;
        this.ivBadgeTop2 = ivBadgeTop2;
        this.ivBadgeTop3 = ivBadgeTop3;
        this.llNameLayout1 = llNameLayout1;
        this.llNameLayout2 = llNameLayout2;
        this.llNameLayout3 = llNameLayout3;
        this.restartTv = restartTv;
        this.resultIv = resultIv;
        this.roomAvatarIv = roomAvatarIv;
        this.roomExp = roomExp;
        this.roomInfoBgIv = roomInfoBgIv;
        this.roomNameTv = roomNameTv;
        this.tvCoinNumTop1 = tvCoinNumTop1;
        this.tvCoinNumTop2 = tvCoinNumTop2;
        this.tvCoinNumTop3 = tvCoinNumTop3;
        this.tvNameTop1 = tvNameTop1;
        this.tvNameTop2 = tvNameTop2;
        this.tvNameTop3 = tvNameTop3;
        this.winFlagLeftIv = winFlagLeftIv;
        this.winFlagRightIv = winFlagRightIv;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout and returns the root
     * that bind was given.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView must be a ConstraintLayout that holds, itself or among its
     * descendants, a view of the expected type for each of the 34 ids looked up below.
     */
    @NonNull
    public static BattleResultBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so that, after a break, it still holds the id
        // of the lookup that failed.
        int id;
        // The labeled block gives every failed lookup a single exit: each check breaks to the code
        // after the block instead of repeating the error handling. A successful run never reaches
        // that code, because the block ends in a return.
        missingId : {
            // Each step assigns id before calling findViewById, and the order matters because the
            // error path reads id; swapping the two lines would report the previous view's id.
            // findViewById searches rootView and all its descendants. The cast throws
            // ClassCastException if a view with this id exists but has a different type.
            id = R.id.battle_progress;
            ProgressBar battleProgress = (ProgressBar) rootView.findViewById(id);
            // The first null ends the search, so when several ids are missing only the earliest in
            // this order is reported. For example, if both restart_tv and win_flag_left_iv are
            // absent, the message names restart_tv.
            if (battleProgress == null) {
                break missingId;
            }

            id = R.id.battle_room_exp;
            TextDrawableView battleRoomExp = (TextDrawableView) rootView.findViewById(id);
            if (battleRoomExp == null) {
                break missingId;
            }

            id = R.id.cur_room_exp;
            TextDrawableView curRoomExp = (TextDrawableView) rootView.findViewById(id);
            if (curRoomExp == null) {
                break missingId;
            }

            id = R.id.fl_top_1;
            FrameLayout flTop1 = (FrameLayout) rootView.findViewById(id);
            if (flTop1 == null) {
                break missingId;
            }

            id = R.id.fl_top_2;
            FrameLayout flTop2 = (FrameLayout) rootView.findViewById(id);
            if (flTop2 == null) {
                break missingId;
            }

            id = R.id.fl_top_3;
            FrameLayout flTop3 = (FrameLayout) rootView.findViewById(id);
            if (flTop3 == null) {
                break missingId;
            }

            id = R.id.frame_iv;
            ImageView frameIv = (ImageView) rootView.findViewById(id);
            if (frameIv == null) {
                break missingId;
            }

            id = R.id.group_1;
            Group group1 = (Group) rootView.findViewById(id);
            if (group1 == null) {
                break missingId;
            }

            id = R.id.group_2;
            Group group2 = (Group) rootView.findViewById(id);
            if (group2 == null) {
                break missingId;
            }

            id = R.id.group_3;
            Group group3 = (Group) rootView.findViewById(id);
            if (group3 == null) {
                break missingId;
            }

            id = R.id.imageView2;
            ImageView imageView2 = (ImageView) rootView.findViewById(id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.iv_avatar_top_1;
            CircleImageView ivAvatarTop1 = (CircleImageView) rootView.findViewById(id);
            if (ivAvatarTop1 == null) {
                break missingId;
            }

            id = R.id.iv_avatar_top_2;
            CircleImageView ivAvatarTop2 = (CircleImageView) rootView.findViewById(id);
            if (ivAvatarTop2 == null) {
                break missingId;
            }

            id = R.id.iv_avatar_top_3;
            CircleImageView ivAvatarTop3 = (CircleImageView) rootView.findViewById(id);
            if (ivAvatarTop3 == null) {
                break missingId;
            }

            id = R.id.iv_badge_top1;
            ImageView ivBadgeTop1 = (ImageView) rootView.findViewById(id);
            if (ivBadgeTop1 == null) {
                break missingId;
            }

            id = R.id.iv_badge_top2;
            ImageView ivBadgeTop2 = (ImageView) rootView.findViewById(id);
            if (ivBadgeTop2 == null) {
                break missingId;
            }

            id = R.id.iv_badge_top3;
            ImageView ivBadgeTop3 = (ImageView) rootView.findViewById(id);
            if (ivBadgeTop3 == null) {
                break missingId;
            }

            id = R.id.ll_name_layout1;
            LinearLayout llNameLayout1 = (LinearLayout) rootView.findViewById(id);
            if (llNameLayout1 == null) {
                break missingId;
            }

            id = R.id.ll_name_layout2;
            LinearLayout llNameLayout2 = (LinearLayout) rootView.findViewById(id);
            if (llNameLayout2 == null) {
                break missingId;
            }

            id = R.id.ll_name_layout3;
            LinearLayout llNameLayout3 = (LinearLayout) rootView.findViewById(id);
            if (llNameLayout3 == null) {
                break missingId;
            }

            id = R.id.restart_tv;
            TextView restartTv = (TextView) rootView.findViewById(id);
            if (restartTv == null) {
                break missingId;
            }

            id = R.id.result_iv;
            ImageView resultIv = (ImageView) rootView.findViewById(id);
            if (resultIv == null) {
                break missingId;
            }

            id = R.id.room_avatar_iv;
            SafeRoundImageView roomAvatarIv = (SafeRoundImageView) rootView.findViewById(id);
            if (roomAvatarIv == null) {
                break missingId;
            }

            id = R.id.room_exp;
            TextDrawableView roomExp = (TextDrawableView) rootView.findViewById(id);
            if (roomExp == null) {
                break missingId;
            }

            id = R.id.room_info_bg_iv;
            ImageView roomInfoBgIv = (ImageView) rootView.findViewById(id);
            if (roomInfoBgIv == null) {
                break missingId;
            }

            id = R.id.room_name_tv;
            TextView roomNameTv = (TextView) rootView.findViewById(id);
            if (roomNameTv == null) {
                break missingId;
            }

            id = R.id.tv_coin_num_top_1;
            TextDrawableView tvCoinNumTop1 = (TextDrawableView) rootView.findViewById(id);
            if (tvCoinNumTop1 == null) {
                break missingId;
            }

            id = R.id.tv_coin_num_top_2;
            TextDrawableView tvCoinNumTop2 = (TextDrawableView) rootView.findViewById(id);
            if (tvCoinNumTop2 == null) {
                break missingId;
            }

            id = R.id.tv_coin_num_top_3;
            TextDrawableView tvCoinNumTop3 = (TextDrawableView) rootView.findViewById(id);
            if (tvCoinNumTop3 == null) {
                break missingId;
            }

            id = R.id.tv_name_top_1;
            TextView tvNameTop1 = (TextView) rootView.findViewById(id);
            if (tvNameTop1 == null) {
                break missingId;
            }

            id = R.id.tv_name_top_2;
            TextView tvNameTop2 = (TextView) rootView.findViewById(id);
            if (tvNameTop2 == null) {
                break missingId;
            }

            id = R.id.tv_name_top_3;
            TextView tvNameTop3 = (TextView) rootView.findViewById(id);
            if (tvNameTop3 == null) {
                break missingId;
            }

            id = R.id.win_flag_left_iv;
            ImageView winFlagLeftIv = (ImageView) rootView.findViewById(id);
            if (winFlagLeftIv == null) {
                break missingId;
            }

            id = R.id.win_flag_right_iv;
            ImageView winFlagRightIv = (ImageView) rootView.findViewById(id);
            if (winFlagRightIv == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup has succeeded, so a missing child is
            // reported before a root of the wrong type would raise ClassCastException. The
            // arguments must follow the constructor's parameter order. Many neighbours share a
            // type, so swapping two of them, such as tvNameTop1 and tvNameTop2, would still
            // compile but wire the wrong views.
            return new BattleResultBinding((ConstraintLayout) rootView, battleProgress, battleRoomExp,
                    curRoomExp, flTop1, flTop2, flTop3, frameIv, group1, group2, group3, imageView2,
                    ivAvatarTop1, ivAvatarTop2, ivAvatarTop3, ivBadgeTop1, ivBadgeTop2, ivBadgeTop3,
                    llNameLayout1, llNameLayout2,
                    llNameLayout3, restartTv, resultIv, roomAvatarIv, roomExp, roomInfoBgIv, roomNameTv,
                    tvCoinNumTop1,
                    tvCoinNumTop2, tvCoinNumTop3, tvNameTop1, tvNameTop2, tvNameTop3, winFlagLeftIv,
                    winFlagRightIv);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/name form for the message, and it throws Resources.NotFoundException itself
        // if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers get either a fully populated binding or
        // an exception, never a partial one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
