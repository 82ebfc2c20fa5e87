/*
 * Shows one badge at its three levels (copper, silver, gold) and lets the viewer switch between
 * them. The badge in the launching intent is sent to the presenter. onBadgeDetail stores the
 * returned level list and opens the tab whose id matches that badge. Each select method calls
 * showBadge with index 0, 1 or 2, which fills the texts and progress bar and loads the icon
 * through Glide; an owned level then spins its icon and adds bubbles. isSelf, the viewer's
 * ownership of the badge, decides whether level tabs start hidden and whether the share button
 * gets a click handler.
 */
package com.share.max.mvp.user.badge.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics2.AnalyticsEvents;
import app.anim.FlipAnimation;
import app.badge.detail.BadgeDetailPresenter;
import app.badge.detail.BadgeSharePresenter;
import app.core.LoadingDialog;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import e.u.ui.CollectionUtils;
import e.u.ui.LocaleHelper;
import app.util2.DialogUtils;
import e.u.ui.statusbar.StatusBarUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brivotec.user.domain.Badge;
import com.share.max.R;
import com.share.max.mvp.user.badge.view.BadgeDivider;
import com.share.max.mvp.user.badge.view.PeriscopeLayout;
import com.syvano.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BadgeDetailActivity extends BaseActivity<BadgeDetailPresenter> implements BadgeDetailView {

    /**
     * Levels from the presenter; tab indexes map onto it as 0 copper, 1 silver, 2 gold.
     */
    public List<Badge> badges = new ArrayList<>();
    /**
     * Holds the launching badge until the list arrives, then the level on screen; showBadge sets
     * it to null when its index is past the end of the list.
     */
    public Badge badge;

    public TextView titleView;
    public TextView nameView;
    public TextView descView;
    public ImageView iconView;
    public TextView progressText;
    public TextView totalText;
    public TextView gotTimeView;
    public ProgressBar progressBar;
    public ProgressBar loadingBar;
    public View copperView;
    public View silverView;
    public View goldView;
    public BadgeDivider divider1;
    public BadgeDivider divider2;
    public View shareButton;
    public PeriscopeLayout periscopeLayout;

    public LoadingDialog loadingDialog;
    /**
     * Kept so a spin still running can be cancelled before a new one starts.
     */
    public FlipAnimation starAnimation;
    public boolean isSelf = false;
    public BadgeSharePresenter shareHelper = new BadgeSharePresenter();

    /**
     * The badge goes in under "key_badge", the same key initWidgets reads back, so Badge must be
     * Parcelable.
     */
    public static void start(Context context, Badge badge) {
        Intent intent = new Intent(context, BadgeDetailActivity.class);
        intent.putExtra("key_badge", badge);
        context.startActivity(intent);
    }

    /**
     * Called from the Glide success callback each time an owned level's icon finishes loading, so
     * switching tabs quickly can restart the spin.
     */
    public final void playRotation() {
        if (starAnimation != null && !starAnimation.hasEnded()) {
            starAnimation.cancel();
        }
        // Rotation pivots on the icon's centre; before layout both sizes are 0, which puts the
        // pivot at the top-left corner.
        final float centerX = iconView.getWidth() / 2.0f;
        final float centerY = iconView.getHeight() / 2.0f;
        float fromDegrees = 0f;
        float toDegrees = 360.0f;
        starAnimation = new FlipAnimation(this, fromDegrees, toDegrees, centerX, centerY, 1.0f, false);
        starAnimation.setDuration(1500L);
        // Keeps the final transform after the 1500 ms spin, with decelerating speed toward the
        // end.
        starAnimation.setFillAfter(true);
        starAnimation.setInterpolator(new DecelerateInterpolator());
        iconView.startAnimation(starAnimation);
    }

    @Override
    public BadgeDetailPresenter createPresenter() {
        return new BadgeDetailPresenter();
    }

    public final void showBadge(final int index) {
        // Cleared first so an out-of-range index leaves no stale level that the share click or
        // image callback could act on.
        badge = null;
        if (index < badges.size()) {
            badge = badges.get(index);
        }
        if (badge == null) {
            return;
        }

        // The share button is only touched for the viewer's own badge; for others it keeps its
        // layout state and has no handler.
        if (isSelf) {
            if (badge.visible) {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(shareClickListener);
            } else {
                shareButton.setVisibility(View.INVISIBLE);
                shareButton.setOnClickListener(null);
            }
        }

        findViewById(R.id.scrollView).scrollTo(0, 0);
        titleView.setText(badge.description);
        nameView.setText(badge.description);
        descView.setText(badge.imageCode);
        // width is shown as current progress and height as the maximum, e.g. width 3 and height 10
        // fill the bar to 30 percent.
        progressText.setText(String.valueOf(badge.width));
        totalText.setText(String.valueOf(badge.height));
        progressBar.setMax(badge.height);
        progressBar.setProgress(badge.width);

        // An owned level swaps the progress row for the "owned on" text built from iconUrl.
        if (badge.visible) {
            gotTimeView.setText(String.format(getString(R.string.owned_badge_on), badge.iconUrl));
            gotTimeView.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.INVISIBLE);
            totalText.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            gotTimeView.setVisibility(View.GONE);
            progressText.setVisibility(View.VISIBLE);
            totalText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        // Drops the previous request and bitmap so an earlier, slower load cannot land on the new
        // level.
        Glide.with(this).clear(iconView);
        iconView.setImageBitmap(null);
        // Owned levels use the LARGE image and unowned ones the GRY variant.
        String imageUrl = badge.getValue(badge.visible ? Badge.BadgeStyle.LARGE : Badge.BadgeStyle.GRY);
        loadingBar.setVisibility(View.VISIBLE);

        // Star picture follows the index: 1 silver, 2 gold, anything else copper.
        int starRes = R.drawable.ic_badge_copper_star;
        switch (index) {
            case 1 : starRes = R.drawable.ic_badge_sliver_star; break;
            case 2 : starRes = R.drawable.ic_badge_gold_star; break;
        }

        // Final copy so the anonymous listener can capture it.
        final int starResDraw = starRes;
        Glide.with(this).load(imageUrl)
            .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    loadingBar.setVisibility(View.GONE);
                    // Rechecked because the field can change while the image is loading.
                    if (badge != null && badge.visible) {
                        playRotation();
                        periscopeLayout.setStarDrawable(starResDraw);
                        periscopeLayout.addBubbles();
                    }
                    // Returning false lets Glide still place the drawable or error image into
                    // iconView.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    loadingBar.setVisibility(View.GONE);
                    return false;
                }
            })
            .into(iconView);
    }

    /**
     * showBadge runs first, then exactly one tab is marked selected and the texts and bar take
     * that level's colour.
     */
    public final void selectCopper() {
        showBadge(0);
        copperView.setSelected(true);
        silverView.setSelected(false);
        goldView.setSelected(false);
        nameView.setTextColor(getResources().getColor(R.color.color_copper));
        descView.setTextColor(getResources().getColor(R.color.color_copper));
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_badge_progress_copper));
    }

    public final void selectSilver() {
        showBadge(1);
        copperView.setSelected(false);
        silverView.setSelected(true);
        goldView.setSelected(false);
        nameView.setTextColor(getResources().getColor(R.color.color_silver));
        descView.setTextColor(getResources().getColor(R.color.color_silver));
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_badge_progress_silver));
    }

    public final void selectGold() {
        showBadge(2);
        copperView.setSelected(false);
        silverView.setSelected(false);
        goldView.setSelected(true);
        nameView.setTextColor(getResources().getColor(R.color.color_gold));
        descView.setTextColor(getResources().getColor(R.color.color_gold));
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_badge_progress_gold));
    }

    // For other users' badges, only the level tabs up to the highest level in the list are shown.
    public final void updateStarVisibility(List<Badge> badges) {
        if (isSelf) {
            return;
        }

        // Highest style in the list, e.g. styles 1 and 2 give 2, showing copper, the first divider
        // and silver while gold stays GONE; a maximum of 0 or above 3 shows no tabs.
        int maxByte = 0;
        for (Badge fullBadge : badges) {
            maxByte = Math.max(maxByte, fullBadge.style);
        }

        switch (maxByte) {
            case 3 : {
                copperView.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
                silverView.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
                goldView.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                copperView.setVisibility(View.VISIBLE);
                divider1.setVisibility(View.VISIBLE);
                silverView.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                copperView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the effective language so every string and resource on this
        // screen resolves in it.
        super.attachBaseContext(LocaleHelper.wrap(newBase, LanguageManager.getInstance().getEffectiveLanguage()));
    }

    @Override
    public void dimissLoading() {
        // Tolerates being called before any loading dialog was created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        titleView = (TextView) findViewById(R.id.tv_badge_title);
        nameView = (TextView) findViewById(R.id.tv_badge_name);
        iconView = (ImageView) findViewById(R.id.iv_badge_icon);
        descView = (TextView) findViewById(R.id.tv_badge_desc);
        gotTimeView = (TextView) findViewById(R.id.tv_badge_got_time);
        progressBar = (ProgressBar) findViewById(R.id.pb_badge_progress);
        progressText = (TextView) findViewById(R.id.tv_badge_progress);
        totalText = (TextView) findViewById(R.id.tv_badge_total);
        loadingBar = (ProgressBar) findViewById(R.id.pb_image_loading);
        copperView = findViewById(R.id.tv_badge_copper);
        copperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCopper();
            }
        });
        silverView = findViewById(R.id.tv_badge_silver);
        silverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSilver();
            }
        });
        goldView = findViewById(R.id.tv_badge_gold);
        goldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGold();
            }
        });
        divider1 = (BadgeDivider) findViewById(R.id.view_badge_divider1);
        divider2 = (BadgeDivider) findViewById(R.id.view_badge_divider2);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BadgeDetailActivity.this.onBackPressed();
            }
        });
        shareButton = findViewById(R.id.iv_share);
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);

        copperView.setSelected(false);
        silverView.setSelected(false);
        goldView.setSelected(false);
        // Reads back the badge put in by start; with none, no list is requested and isSelf stays
        // false.
        badge = getIntent().getParcelableExtra("key_badge");

        if (badge != null) {
            presenter.loadBadges(badge.imageUrl, badge.title);
            // Ownership is decided by passing the badge's imageUrl value to the current session's
            // isCurrentUser check.
            isSelf = UserSession.getInstance().isCurrentUser(badge.imageUrl);
        }

        // Other users' tabs start hidden; updateStarVisibility later reveals only those up to the
        // highest level.
        if (!isSelf) {
            copperView.setVisibility(View.GONE);
            silverView.setVisibility(View.GONE);
            goldView.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
    }

    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (badge != null) {
                // Integer.valueOf throws if the id is not numeric; catching it lets the share
                // sheet still open.
                try {
                    AnalyticsEvents.logShareBadge(Integer.valueOf(badge.id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The share view is inflated from the layout's ViewStub by the share helper.
                shareHelper.showShare((ViewStub) findViewById(R.id.view_stub), badge);
            }
        }
    };

    @Override
    public void onBadgeDetail(List<Badge> badges) {
        // A null or empty result leaves the screen unchanged.
        if (CollectionUtils.isNotEmpty(badges)) {
            updateStarVisibility(badges);

            this.badges.addAll(badges);
            if (badge != null) {
                // Finds the launching badge's position by id, e.g. a match at position 2 opens
                // gold; no match, or a match at 0, opens copper.
                int index = -1;
                for (int i = 0; i < badges.size(); i++) {
                    if (this.badges.get(i).id.equals(badge.id)) {
                        index = i;
                        break;
                    }
                }
                switch (index) {
                    case 1: selectSilver(); break;
                    case 2: selectGold(); break;
                    default: selectCopper(); break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any share work still pending when the screen is destroyed.
        shareHelper.cancelPending();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_badge_detail;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_3D0E47));
    }

    @Override
    public void showLoading() {
        // Skips creating a second dialog while one is already on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog(this);
        DialogUtils.showDialog(loadingDialog);
    }

    @Override
    public void setPortraitOrientation() {
        // Shows the effective language code as a toast before the base class sets portrait
        // orientation.
        showToast(LanguageManager.getInstance().getEffectiveLanguage());
        super.setPortraitOrientation();
    }
}
