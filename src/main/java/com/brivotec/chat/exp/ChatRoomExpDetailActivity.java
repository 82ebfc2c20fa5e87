/*
 * Shows the full detail of a room's experience level: it reads the room id from the "ROOM_ID"
 * extra, shows a progress dialog and asks ExpPresenter for the room's ChatRoomExp. The reply fills
 * the level label, the current and next level icons, the progress numbers and the bar. The rules,
 * reward tips and a two-column reward grid are shown only when the exp carries content for them.
 * Both result callbacks dismiss the dialog, and onDestroy dismisses it again and detaches the
 * presenter.
 */
package com.brivotec.chat.exp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.domain.ChatRoomExp;
import com.brivotec.domain.ChatroomLevelReward;
import com.brivotec.ui.activity.BaseAppCompatActivity;

import app.ui.adapter.DelegateAdapter;
import app.chatroom.exp.ExpPresenter;
import app.chatroom.exp.LevelRewardViewHolder;
import app.error2.RequestError;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;

import java.util.Locale;

public class ChatRoomExpDetailActivity extends BaseAppCompatActivity implements ChatRoomExpMvpView {

    public String roomId;
    public ExpPresenter presenter;

    public View expCardContainer;
    public TextView levelTipsText;
    public ImageView currentLevelIcon;
    public ImageView nextLevelIcon;

    public ProgressBar expProgressBar;
    public TextView nextExpText;
    public TextView currentExpText;

    public View expRulesContainer;
    public View rewardTipsContainer;
    public View rewardListContainer;

    public TextView expRulesText;
    public TextView expRewardText;
    public RecyclerView rewardsRecyclerView;

    public DelegateAdapter<ChatroomLevelReward, ?> rewardsAdapter;
    public ProgressDialog loadingDialog;

    /**
     * initWidgets reads the id back under the same "ROOM_ID" key.
     */
    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, ChatRoomExpDetailActivity.class);
        intent.putExtra("ROOM_ID", roomId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exp_detail;
    }

    @Override
    public void initWidgets() {
        this.presenter = new ExpPresenter();
        this.presenter.attach(this, this);
        findViewById(R.id.iv_back).setOnClickListener((v) -> this.finish());

        expCardContainer = findViewById(R.id.exp_card_container);
        ImageView backgroundView = findViewById(R.id.iv_background);

        Glide.with(AppContextHolder.getContext())
                .load(R.drawable.icon_chatroom_exp_card_bg)
                .into(backgroundView);

        // The card and its background image get the same size, both scaled from screen width; on a
        // 1080-pixel-wide screen that is 1026 by 988 pixels.
        int width = (int) (DisplayUtils.getScreenWidth() * 0.95);
        int height = (int) (DisplayUtils.getScreenWidth() * 0.9151515151515152);

        ViewGroup.LayoutParams lp = expCardContainer.getLayoutParams();
        lp.width = width;
        lp.height = height;
        expCardContainer.setLayoutParams(lp);

        lp = backgroundView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        backgroundView.setLayoutParams(lp);

        levelTipsText = findViewById(R.id.tv_level_tips);
        currentLevelIcon = findViewById(R.id.iv_current_level);
        expProgressBar = findViewById(R.id.progressBar);
        nextLevelIcon = findViewById(R.id.iv_next_exp_level);
        nextExpText = findViewById(R.id.tv_next_exp);
        currentExpText = findViewById(R.id.tv_current_exp);

        expRulesContainer = findViewById(R.id.exp_rules_container);
        rewardTipsContainer = findViewById(R.id.exp_reward_tips_container);
        rewardListContainer = findViewById(R.id.exp_reward_list_container);
        expRulesText = findViewById(R.id.tv_exp_rules);
        expRewardText = findViewById(R.id.tv_exp_reward);

        this.roomId = getIntent().getStringExtra("ROOM_ID");
        rewardsRecyclerView = findViewById(R.id.rewards_recycler_view);
        // Two rewards per row; the adapter has a single view type, 0, bound by
        // LevelRewardViewHolder.
        rewardsRecyclerView.setLayoutManager(new GridLayoutManager(ChatRoomExpDetailActivity.this.getApplicationContext(), 2));
        rewardsAdapter = new DelegateAdapter<>();
        rewardsAdapter.register(0, R.layout.user_core_item_level_rewards, LevelRewardViewHolder.class);
        rewardsRecyclerView.setAdapter(rewardsAdapter);

        // The request starts only after every view above is bound, because onGetExpSuccess writes
        // into all of them.
        showLoading();
        presenter.loadRoomExp(roomId);
    }

    @Override
    public void onDestroy() {
        // The presenter is null-checked because it is only assigned in initWidgets.
        dismissLoading();
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onGetExpSuccess(ChatRoomExp exp) {
        dismissLoading();
        // A null reply leaves the screen as laid out, with only the dialog dismissed.
        if (exp == null) {
            return;
        }

        levelTipsText.setText(String.format(Locale.US, "LV.%d", exp.getLevel()));
        Glide.with(AppContextHolder.getContext())
                .load(ChatRoomExp.formatIconUrl(exp.getLevel()))
                .into(currentLevelIcon);

        // getMaxExp is shown as the current value and getRewardLevel as the target, as in
        // ChatRoomExpBoardHelper.bindExp.
        currentExpText.setText(exp.getMaxExp() + "");
        nextExpText.setText(String.format(Locale.US, "/%d", exp.getRewardLevel()));

        // next level icon.
        Glide.with(AppContextHolder.getContext())
                .load(ChatRoomExp.formatIconUrl(exp.getLevel() + 1))
                .into(nextLevelIcon);

        // A zero target gives an empty bar and avoids dividing by zero; otherwise the ratio is
        // truncated to a percentage, e.g. 150 of 400 gives 37, and an exact match gives 100.
        if (exp.getRewardLevel() != 0) {
            if (exp.getMaxExp() == exp.getRewardLevel()) {
                this.expProgressBar.setProgress(100);
            } else {
                double percent = ((double) exp.getMaxExp()) / exp.getRewardLevel();
                this.expProgressBar.setProgress((int) (percent * 100));
            }
        } else {
            this.expProgressBar.setProgress(0);
        }

        // The next level icon is hidden when getExp equals getLevel; otherwise it keeps the icon
        // loaded above.
        if (exp.getExp() == exp.getLevel()) {
            nextLevelIcon.setVisibility(View.GONE);
        }

        // The rules, reward tips and reward grid are each made visible only when their text or
        // list is non-empty.
        if (!TextUtils.isEmpty(exp.getName())) {
            this.expRulesContainer.setVisibility(View.VISIBLE);
            this.expRulesText.setText(exp.getName());
        }

        if (!TextUtils.isEmpty(exp.getDescription())) {
            this.rewardTipsContainer.setVisibility(View.VISIBLE);
            this.expRewardText.setText(exp.getDescription());
        }

        if (CollectionUtils.isNotEmpty(exp.getRewards())) {
            this.rewardListContainer.setVisibility(View.VISIBLE);
            // addItems appends to the grid, and initWidgets starts only one load per screen.
            this.rewardsAdapter.addItems(exp.getRewards());
        }
    }

    @Override
    public void onGetExpFailed(RequestError error) {
        dismissLoading();
        ToastUtils.showLong(ChatRoomExpDetailActivity.this, getString(R.string.no_data_can_be_displayed));
    }

    public void showLoading() {
        // Created on first use and not shown again while it is already showing.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }

        if (!loadingDialog.isShowing()) {
            DialogUtils.showDialog(loadingDialog);
        }
    }

    public void dismissLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }
}
