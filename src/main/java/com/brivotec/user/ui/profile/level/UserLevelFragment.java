/*
 * Shows the current user's level page. initWidgets binds the views, attaches the presenter to this
 * fragment and asks it for the level details and the rewards list. The presenter answers through
 * the UserLevelView callbacks: onFetchUserLevel fills the two progress bars, the level labels and
 * the three ways-to-earn rows, and logs a page-entry event, while onFetchLevelRewards feeds the
 * three-column rewards grid. The presenter stays attached from initWidgets until onDestroyView,
 * and showLoading and dimissLoading share the single loadingDialog field.
 */
package com.brivotec.user.ui.profile.level;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.fragments.BaseFragment;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.R;

import com.bumptech.glide.Glide;
import e.u.ui.CollectionUtils;
import app.util2.DialogUtils;
import e.u.ui.event.EventTracker;
import e.u.session.DefaultSession;
import app.user.model.ExpInfo;
import app.user.model.LevelInfo;
import user.level.UserLevelPresenter;
import user.level.UserLevelRewardsAdapter;
import user.level.UserLevelUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class UserLevelFragment extends BaseFragment implements UserLevelView {

    /**
     * Created in the constructor, so it already exists when initWidgets hands it to the recycler.
     */
    public UserLevelRewardsAdapter rewardsAdapter;
    public UserLevelPresenter presenter;

    /**
     * Replaced by showLoading whenever no dialog is showing, and closed by dimissLoading.
     */
    public ProgressDialog loadingDialog;
    public ProgressBar smallExpProgress;
    public ProgressBar levelProgress;

    public TextView frameLevelText;
    public TextView todayExpText;
    public TextView currentExpText;
    public TextView nextExpText;
    public TextView currentLevelText;
    public TextView nextLevelText;
    public View firstWaysLayout;
    public View secondWaysLayout;
    public View thirdWaysLayout;
    public RecyclerView rewardsRecycler;

    public static UserLevelFragment newInstance() {
        return new UserLevelFragment();
    }

    public UserLevelFragment() {
        // Adapter and presenter are built here rather than in initWidgets, so the fields are never
        // null once the view is set up.
        this.rewardsAdapter = new UserLevelRewardsAdapter();
        this.presenter = new UserLevelPresenter();
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(this.loadingDialog);
    }

    @Override
    public int getContentLayout() {
        return R.layout.user_core_fragment_level;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        findViewById(R.id.level_iv_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Attaching must come before the two load calls at the end of this method, so their
        // replies can reach this fragment.
        this.presenter.attach(getContext(), this);
        // 填充用户对象
        CircleImageView userAvatar = (CircleImageView) findViewById(R.id.level_iv_user_avatar);
        // Avatar loads from the session user's email field as it stands.
        Glide.with(getContext()).load(DefaultSession.getInstance().getCurrentUser().email).into(userAvatar);
        ImageView frameView = (ImageView) findViewById(R.id.level_iv_user_frame);
        Glide.with(getContext()).load(R.drawable.level_user_detail_frame).into(frameView);
        this.frameLevelText = (TextView) findViewById(R.id.level_tv_frame_level);
        // 小进度条
        this.smallExpProgress = (ProgressBar) findViewById(R.id.level_pb_exp_small);
        this.todayExpText = (TextView) findViewById(R.id.level_tv_today_exp_right);
        this.currentExpText = (TextView) findViewById(R.id.level_tv_current_exp);
        this.nextExpText = (TextView) findViewById(R.id.level_tv_next_exp);
        // 等级进度条
        this.levelProgress = (ProgressBar) findViewById(R.id.level_pb_user_level_big);
        this.currentLevelText = (TextView) findViewById(R.id.level_tv_current_level);
        this.nextLevelText = (TextView) findViewById(R.id.level_tv_next_level);
        // 如何获得经验值
        this.firstWaysLayout = findViewById(R.id.level_ll_ways_layout1);
        this.secondWaysLayout = findViewById(R.id.level_ll_ways_layout2);
        this.thirdWaysLayout = findViewById(R.id.level_ll_ways_layout3);
        // 等级奖励
        this.rewardsRecycler = (RecyclerView) findViewById(R.id.level_rv_level_rewards);
        // Rewards are laid out three to a row.
        this.rewardsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        this.rewardsRecycler.setAdapter(this.rewardsAdapter);
        // Both requests go out together, and their callbacks can arrive in either order because
        // each fills separate views.
        this.presenter.refreshUserLevel();
        this.presenter.loadLevelRewards();
    }

    /**
     * A row shows only when the config holds a non-empty JSON object under the key. A missing key,
     * a non-object value or {} all give GONE.
     */
    public final void updateWayVisibility(View target, String key, JSONObject config) {
        JSONObject value = config.optJSONObject(key);
        target.setVisibility(value == null || value.length() <= 0 ? View.GONE : View.VISIBLE);
    }

    public final void showUserLevel(ExpInfo levelDetail) {
        this.frameLevelText.setText(UserLevelUtils.formatLevel(levelDetail.level));
        // The small bar takes its maximum from score and its progress from maxLevel.
        this.smallExpProgress.setMax(levelDetail.score);
        this.smallExpProgress.setProgress(levelDetail.maxLevel);
        // A layout direction of 1 is right-to-left. In that case the two numbers swap places.
        boolean isRtl = ViewCompat.getLayoutDirection(this.todayExpText) == 1;
        // Locale.US keeps the digits in ASCII whatever the device locale. For example, maxLevel 30
        // and score 100 give "30/100", and "100/30" in a right-to-left layout.
        String statusString = String.format(Locale.US, "%1$d/%2$d", new Object[]{Integer.valueOf(levelDetail.maxLevel), Integer.valueOf(levelDetail.score)});
        if (isRtl) {
            statusString = String.format(Locale.US, "%1$d/%2$d", new Object[]{Integer.valueOf(levelDetail.score), Integer.valueOf(levelDetail.maxLevel)});
        }
        this.todayExpText.setText(statusString);
        this.currentExpText.setText(String.valueOf(levelDetail.days));
        this.nextExpText.setText(String.valueOf(levelDetail.rank));
        // The big bar runs from days up to rank, matching the two numbers shown in currentExpText
        // and nextExpText.
        this.levelProgress.setMax(levelDetail.rank);
        this.levelProgress.setProgress(levelDetail.days);
        this.currentLevelText.setText(UserLevelUtils.formatLevel(levelDetail.level));
        this.nextLevelText.setText(UserLevelUtils.formatLevel(levelDetail.exp));
        JSONObject config = levelDetail.config;
        // With no config, the three rows keep whatever visibility the layout gave them.
        if (config != null) {
            updateWayVisibility(this.firstWaysLayout, "app_duration", config);
            updateWayVisibility(this.secondWaysLayout, "feed_create", levelDetail.config);
            updateWayVisibility(this.thirdWaysLayout, "gift_contribution", levelDetail.config);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here pairs with attaching in initWidgets, so results that arrive after the
        // view is gone are not delivered to this fragment.
        this.presenter.detach();
    }

    @Override
    public void onFetchLevelRewards(List<LevelInfo> levelRewards) {
        // Rewards are added only when the list is not empty by CollectionUtils' test.
        if (CollectionUtils.isNotEmpty(levelRewards)) {
            this.rewardsAdapter.addAll2(levelRewards);
        }
    }

    @Override
    public void onFetchUserLevel(ExpInfo levelDetail) {
        if (levelDetail != null) {
            showUserLevel(levelDetail);
        }
        // The event is logged even when the details are missing. In that case the session user's
        // score stands in as the level.
        Bundle bundle = new Bundle();
        bundle.putInt("user_level", levelDetail != null ? levelDetail.level : DefaultSession.getInstance().getCurrentUser().score);
        EventTracker.getInstance().logEvent("enter_user_level_page", bundle);
    }

    @Override
    public void showLoading() {
        // A new dialog is made only when none is showing, so repeated calls while loading do not
        // stack dialogs.
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            this.loadingDialog = new ProgressDialog(getContext());
            DialogUtils.showDialog(this.loadingDialog);
        }
    }
}
