/*
 * Resolves the task reward dialog's views once from a FrameLayout root. Unlike the red pocket
 * bindings, its constructor is private, so bind is the only way to create one.
 */
package app.core.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.TextDrawableView;

/**
 * The views of the task reward dialog (dialog_task_reward), under its root: the background, the
 * reward's picture, icon and count, the family double badge and tip, the join-family text and the
 * close button.
 */
public final class DialogTaskRewardBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    /**
     * rootLayout is an ImageView bound from root_layout. It is not the root itself, which is
     * rootView.
     */
    @NonNull
    public final ImageView rootLayout;
    @NonNull
    public final ImageView ivFg;
    @NonNull
    public final ImageView rewardIconIv;
    @NonNull
    public final TextDrawableView tvDailyCoinCnt;
    @NonNull
    public final ImageView familyRewardDoubleIv;
    @NonNull
    public final TextView rewardDoubleTipsTv;
    /**
     * joinFamilyDesc is held as a plain View. Callers can show or hide it, but anything specific
     * to text would need a cast.
     */
    @NonNull
    public final View joinFamilyDesc;
    @NonNull
    public final ImageView btnClose;

    private DialogTaskRewardBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.rootLayout = rootView.findViewById(R.id.root_layout);
        this.ivFg = rootView.findViewById(R.id.iv_fg);
        this.rewardIconIv = rootView.findViewById(R.id.reward_icon_iv);
        this.tvDailyCoinCnt = rootView.findViewById(R.id.tv_daily_coin_cnt);
        this.familyRewardDoubleIv = rootView.findViewById(R.id.family_reward_double_iv);
        this.rewardDoubleTipsTv = rootView.findViewById(R.id.reward_double_tips_tv);
        this.joinFamilyDesc = rootView.findViewById(R.id.join_family_desc);
        this.btnClose = rootView.findViewById(R.id.btn_close);
    }

    /**
     * getRoot returns FrameLayout, which is narrower than ViewBinding's View, so callers get the
     * root without casting.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTaskRewardBinding bind(@NonNull View rootView) {
        // The cast throws a ClassCastException when the given root is not a FrameLayout.
        return new DialogTaskRewardBinding((FrameLayout) rootView);
    }
}
