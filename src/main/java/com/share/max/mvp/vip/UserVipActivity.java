/*
 * Runs the VIP purchase screen. initWidgets attaches a VipPresenter to the anonymous vipView and
 * requests all levels. onFetchAllVipLevel fills the header from the user's held privilege and, on
 * first load, builds one pager fragment and one tab per level. Selecting a tab calls selectLevel,
 * which sets selectedLevel, renewing and the price texts, and the purchase button opens a confirm
 * dialog that buys selectedLevel. A successful purchase reloads the levels so the header and
 * selection refresh, and a successful coin claim disables the claim button.
 */
package com.share.max.mvp.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.ui.widgets.TextDrawableView;
import com.opensource.svgaplayer.SVGAImageView;
import com.share.max.R;
import com.syvano.activity.BaseActivity;

import app.tab.appbar.TabViews;
import app.chatroom.dialog2.CommonRequestDialog;
import app.chat.room.util.SvgaLoader;
import e.u.ui.CollectionUtils;
import app.util2.DialogUtils;
import e.u.ui.statusbar.StatusBarUtils;
import app.userconfig.UserSession;
import app.vip.PrivilegeInfo;
import app.vip.PrivilegeSelector;
import app.analytics2.AnalyticsEvents;
import app.chat.model.IndexHolder;
import app.user.vip.VipPagerAdapter;
import app.user.vip.VipPresenter;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserVipActivity extends BaseActivity {

    public CircleImageView avatarView;
    public TextView userNameText;
    public TextView dailyCoinText;
    public TextView getCoinsButton;
    public TextView remainingText;
    public SVGAImageView vipIconView;
    public View vipBgView;
    public Group getCoinGroup;
    public TextView noVipTips;

    public ProgressBar progressBar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public VipPagerAdapter pagerAdapter;

    public TextView purchaseButton;
    public TextDrawableView priceForFirstView;
    public TextDrawableView priceForRenewView;

    /**
     * True when the selected tab is the level the user already holds; it switches the purchase
     * flow and the price emphasis to renewal.
     */
    public boolean renewing;

    /**
     * Index of the held level in the fetched list, set by updateVipInfo from the selector. It
     * stays -1 until then, and any negative value is treated as holding no level.
     */
    public int currentLevelIndex = -1;
    public PrivilegeInfo selectedLevel;
    public List<PrivilegeInfo> levels = new ArrayList<>();
    public VipPresenter vipPresenter = new VipPresenter();


    /**
     * Presenter callbacks for this screen; vipPresenter is attached to it in initWidgets and
     * detached in onDestroy.
     */
    public UserVipView vipView = new SimpleUserVipView(){

        @Override
        public void onFetchAllVipLevel(List<PrivilegeInfo> infoList, PrivilegeSelector selector) {
            updateVipInfo(selector, infoList);

            // Levels and tabs are built only while pagerAdapter reports empty. Otherwise the
            // existing tabs are kept and only the header and selection are refreshed, as after the
            // reload that follows a purchase.
            if (pagerAdapter != null && pagerAdapter.isEmpty()) {
                loadLevels(infoList);
                setupTabLayout();
            }

            if (currentLevelIndex >= 0) {
                // When the pager already shows the held level, setCurrentItem would not change the
                // tab, so no selection callback would fire and selectLevel is called directly.
                // Otherwise, moving the pager selects the tab, and the tab's listener calls
                // selectLevel.
                if (viewPager.getCurrentItem() == currentLevelIndex) {
                    selectLevel(currentLevelIndex);
                } else {
                    viewPager.setCurrentItem(currentLevelIndex);
                }
            }
        }

        @Override
        public void showLoading() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void dimissLoading() {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPurchase(boolean success) {
            if (success) {
                // Reloads the levels so the header, held level and renew state reflect the
                // purchase.
                vipPresenter.loadAllVipLevels();
                de.greenrobot.event.EventBus.getDefault().post(new IndexHolder(1));
            }
        }

        @Override
        public void onGetCoin(boolean success) {
            if (success) {
                // Disabled after a successful claim so it cannot be tapped again until
                // updateVipInfo re-enables it on a later reload.
                getCoinsButton.setEnabled(false);
                getCoinsButton.setOnClickListener(null);
            }
        }
    };

    public static void start(Context context, String pos) {
        if (context != null) {
            Intent intent = new Intent(context, UserVipActivity.class);
            intent.putExtra("key_pos", pos);
            context.startActivity(intent);
        }
    }

    /**
     * Selected tabs are drawn with a corner radius one larger than unselected ones.
     */
    public final int computeTabRadius(boolean isSelected) {
        return isSelected ? 14 : 13;
    }

    public final void selectLevel(int position) {
        // An index past the loaded levels clears the selection without touching the views, so
        // showPurchaseConfirm then does nothing.
        if (position >= levels.size()) {
            selectedLevel = null;
            return;
        }

        selectedLevel = levels.get(position);
        if (!TextUtils.isEmpty(selectedLevel.subtitle)) {
            SvgaLoader.playUrlKeepTag(vipIconView, selectedLevel.subtitle, true);
        }


        // The first-purchase price comes from selectedLevel.rank and the renewal price from
        // selectedLevel.privilegeCode; showPurchaseConfirm picks between the same two fields.
        priceForFirstView.setText(String.format(Locale.US, getString(R.string.xx_month_for_activate), selectedLevel.rank));
        priceForRenewView.setText(String.format(Locale.US, getString(R.string.xx_month_for_renew), selectedLevel.privilegeCode));
        renewing = false;
        // Example: when holding index 1, tab 1 gives renewing true and an enabled button, tab 0
        // disables the button, and tab 2 enables it as a new purchase. With no held level, the
        // button's enabled state is left as it was.
        if (currentLevelIndex >= 0) {
            renewing = currentLevelIndex == position;
            // lower levels than the owned one cannot be bought
            purchaseButton.setEnabled(position >= currentLevelIndex);
        }
        purchaseButton.setText(renewing ? R.string.renew : R.string.store_purchase);

        // The price that matches the current mode is bold black and the other is grey.
        if (renewing) {
            priceForRenewView.setTextColor(Color.BLACK);
            priceForRenewView.setTypeface(Typeface.DEFAULT_BOLD);
            priceForFirstView.setTextColor(getResources().getColor(R.color.color_666666));
            priceForFirstView.setTypeface(Typeface.DEFAULT);
            purchaseButton.setText(R.string.renew);
        } else {
            priceForFirstView.setTextColor(Color.BLACK);
            priceForFirstView.setTypeface(Typeface.DEFAULT_BOLD);
            priceForRenewView.setTextColor(getResources().getColor(R.color.color_666666));
            priceForRenewView.setTypeface(Typeface.DEFAULT);
            purchaseButton.setText(R.string.store_purchase);
        }

    }

    public final void setupTabLayout() {
        // setupWithViewPager creates one tab per pager page, so getTabAt(i) depends on loadLevels
        // having added one fragment per level before this runs.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < levels.size(); i++) {
            // Each level's imageUrl serves as its tab label and as the custom view's tag.
            String levelName = levels.get(i).imageUrl;
            View customView = TabViews.createTab(this, levelName);
            customView.setTag(levelName);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(customView);

            // Only the first tab starts out styled as selected, matching selectLevel(0) in
            // loadLevels.
            boolean isFirst = i == 0;
            TabViews.setTabStyle(customView, isFirst, computeTabRadius(isFirst), R.color.color_ffffff);


        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabViews.setTabStyleAnimated(tab.getCustomView(), true, computeTabRadius(true), R.color.color_ffffff, true);
                selectLevel(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabViews.setTabStyleAnimated(tab.getCustomView(), false, computeTabRadius(false), R.color.color_ffffff, true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting reruns selectLevel, which refreshes the price texts and button for
                // the same level.
                selectLevel(tab.getPosition());
            }
        });
    }


    public final void loadLevels(List<PrivilegeInfo> levelList) {
        // An empty or null list leaves levels, fragments and selection untouched, but the adapter
        // is still set on the pager.
        if (CollectionUtils.isNotEmpty(levelList)) {
            levels.clear();
            levels.addAll(levelList);

            for (int i = 0; i < levelList.size(); i++) {
                // Each fragment gets the level's title for its details request and a 1-based
                // number, i + 1, used when building item URLs.
                pagerAdapter.addFragment(UserVipListFragment.newInstance(levelList.get(i).title, i + 1));
            }
            selectLevel(0);

        }
        viewPager.setAdapter(pagerAdapter);
    }

    public final void updateVipInfo(PrivilegeSelector selector, List<PrivilegeInfo> imageList) {
        if (selector != null) {
            // A non-null selector means the user holds VIP. The header then shows the held level's
            // name and daily coins and the validity text from selector.label, and the claim button
            // is active only when selector.selected is true.
            currentLevelIndex = selector.indexOfPrivilege(imageList);
            getCoinGroup.setVisibility(View.VISIBLE);
            noVipTips.setVisibility(View.GONE);

            if (currentLevelIndex >= 0) {
                userNameText.setText(imageList.get(currentLevelIndex).imageUrl);
                dailyCoinText.setText(String.format(Locale.US, getString(R.string.xx_coins_per_day), imageList.get(currentLevelIndex).sortOrder));
            }
            remainingText.setText(String.format(getString(R.string.valid_till_date), selector.label));

            if (selector.selected) {
                getCoinsButton.setEnabled(true);
                getCoinsButton.setOnClickListener(v -> vipPresenter.claimCoins());
            } else {
                getCoinsButton.setEnabled(false);
                getCoinsButton.setOnClickListener(null);
            }
        } else {
            // Without a selector, the coin group is hidden and the no-VIP tips are shown;
            // currentLevelIndex keeps its previous value.
            getCoinGroup.setVisibility(View.GONE);
            noVipTips.setVisibility(View.VISIBLE);
        }
    }

    public final void showPurchaseConfirm() {
        if (selectedLevel == null) {
            return;
        }
        // source goes to the purchase request, while the analytics event uses renew or new for the
        // same choice.
        String source = renewing ? "renew" : "first_recharge";
        // The confirm text uses the renewal or first-purchase price to match the mode, plus the
        // level name.
        String tips = String.format(Locale.US, getString(R.string.buy_vip_confirm_tips), renewing ? selectedLevel.privilegeCode : selectedLevel.rank, selectedLevel.imageUrl);
        CommonRequestDialog.Builder builder = new CommonRequestDialog.Builder(this);
        builder.setTitle(tips);

        CommonRequestDialog dialog = builder.build();
        dialog.setYesListener(v -> {
            // The listener reads selectedLevel and renewing when tapped, not when the dialog was
            // built.
            vipPresenter.purchaseVip(selectedLevel.title, source);
            AnalyticsEvents.logBuyNoble(selectedLevel.title, renewing ? "renew" : "new");
        });
        DialogUtils.showDialog(dialog);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        AnalyticsEvents.logEnterNoblePage(getIntent().getStringExtra("key_pos"));
        // Attached before any load so presenter callbacks reach vipView.
        vipPresenter.attach(this, vipView);
        vipIconView = (SVGAImageView) findViewById(R.id.iv_vip_icon);
        avatarView = (CircleImageView) findViewById(R.id.iv_user_avatar);
        dailyCoinText = (TextView) findViewById(R.id.tv_daily_coin);
        getCoinsButton = (TextView) findViewById(R.id.btn_get_coins);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        remainingText = (TextView) findViewById(R.id.tv_vip_remaining);
        getCoinGroup = (Group) findViewById(R.id.group_get_coin);
        noVipTips = (TextView) findViewById(R.id.tv_no_vip_tips);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        tabLayout = (TabLayout) findViewById(R.id.tabs_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        vipBgView = findViewById(R.id.view_vip_bg);

        View backView = findViewById(R.id.iv_back_btn);
        backView.setOnClickListener(v -> onBackPressed());

        // The Glide target reaches the activity only through a weak reference, so a pending
        // background load does not keep the activity reachable. Callbacks that arrive after the
        // activity is collected do nothing.
        WeakReference weakReference = new WeakReference(this);
        Glide.with(this).load(R.drawable.bg_noble).into(new CustomTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (weakReference.get() != null) {
                    ((UserVipActivity)weakReference.get()).vipBgView.setBackground(resource);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                if (weakReference.get() != null) {
                    ((UserVipActivity)weakReference.get()).vipBgView.setBackground(placeholder);
                }
            }
        });

        purchaseButton = (TextView) findViewById(R.id.btn_vip_purchase);
        priceForFirstView = (TextDrawableView) findViewById(R.id.tv_price_for_first);
        priceForRenewView = (TextDrawableView) findViewById(R.id.tv_price_for_renew);
        purchaseButton.setOnClickListener(v -> showPurchaseConfirm());
        Glide.with(this).load(UserSession.getInstance().getCurrentUser().avatar).into(avatarView);
        // pagerAdapter must exist before loadAllVipLevels, because onFetchAllVipLevel skips
        // building levels and tabs while it is null.
        pagerAdapter = new VipPagerAdapter(getSupportFragmentManager());

        vipPresenter.loadAllVipLevels();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attach in initWidgets.
        vipPresenter.detach();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_vip;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor2(this, Color.parseColor("#26002D"));
    }

}
