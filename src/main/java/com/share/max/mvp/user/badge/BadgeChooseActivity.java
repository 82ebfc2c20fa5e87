/*
 * Shows a user's worn badges in a horizontal row above a three-column grid of owned badges, each
 * filled by its own BadgeApi fetch started from initWidgets. Editing is allowed only when the
 * shown user is the session's current user: then the edit button opens the choose dialog and the
 * wear row accepts drags. Every change, whether from the dialog or from the end of a drag, goes
 * through saveWearBadges. That method replaces the wear row only after the server confirms the
 * save.
 */
package com.share.max.mvp.user.badge;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.user.domain.Badge;
import com.share.max.R;
import com.share.max.mvp.user.badge.detail.BadgeDetailActivity;
import com.syvano.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.badge.BadgeChooseDialog;
import app.badge.choose.BadgeChooseAdapter;
import app.badge.choose.BadgeWearUpAdapter;
import app.net.service.BadgeApi;
import app.ui.touch.ItemTouchCallback;
import app.userconfig.UserSession;
import e.u.ui.ToastUtils;

/**
 * A user's badges: the ones worn (up to three, shown on the profile) above all the ones owned. A
 * tapped badge opens its detail. On one's own page the worn badges can be chosen (through the
 * choose dialog) and dragged into another order; each change is saved at once.
 */
public class BadgeChooseActivity extends BaseActivity {
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_FROM_PROFILE = "key_from_profile";

    public final BadgeApi badgeApi = new BadgeApi();
    public final BadgeWearUpAdapter wearAdapter = new BadgeWearUpAdapter();
    public final BadgeChooseAdapter ownedAdapter = new BadgeChooseAdapter();
    public String userId;
    public boolean editable;
    public View editButton;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity (an application or service
     * context), because Android refuses to start an activity from outside a task without it.
     */
    public static void start(Context context, String userId, boolean fromProfile) {
        Intent intent = new Intent(context, BadgeChooseActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_FROM_PROFILE, fromProfile);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_badge_choose;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        userId = getIntent().getStringExtra(KEY_USER_ID);
        // This flag decides both the edit button's visibility and whether the drag helper is
        // attached, so any id that isn't the current user's leaves the screen read-only.
        editable = UserSession.getInstance().isCurrentUser(userId);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        editButton = findViewById(R.id.tv_badge_edit);
        editButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        editButton.setOnClickListener(v -> showChooseDialog());

        RecyclerView wearList = findViewById(R.id.rv_wear_badges);
        wearList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        wearList.setAdapter(wearAdapter);
        if (editable) {
            // The touch helper is attached only on one's own page, so other users' wear order
            // can't be dragged; SavingTouchListener saves the order when a drag ends.
            new ItemTouchHelper(new ItemTouchCallback(new SavingTouchListener())).attachToRecyclerView(wearList);
        }
        RecyclerView ownedList = findViewById(R.id.rv_owned_badges);
        ownedList.setLayoutManager(new GridLayoutManager(this, 3));
        ownedList.setAdapter(ownedAdapter);
        wearAdapter.setOnItemClickListener((badge, position) -> BadgeDetailActivity.start(this, badge));
        ownedAdapter.setOnItemClickListener((badge, position) -> BadgeDetailActivity.start(this, badge));
        loadBadges();
    }

    /**
     * The two requests are independent and may answer in either order; each answer replaces only
     * its own adapter's items. A null list leaves the shown items as they are, and answers that
     * arrive once the activity is finishing are dropped.
     */
    public final void loadBadges() {
        badgeApi.fetchWearBadges(userId, (error, badges) -> {
            if (badges != null && !isFinishing()) {
                wearAdapter.clear3();
                wearAdapter.addAll2(badges);
            }
        });
        badgeApi.fetchUserBadges(userId, (error, badges) -> {
            if (badges != null && !isFinishing()) {
                ownedAdapter.clear3();
                ownedAdapter.addAll2(badges);
            }
        });
    }

    public final void showChooseDialog() {
        // The owned items are handed over as a fresh copy, the wear items as the adapter returns
        // them.
        BadgeChooseDialog dialog = new BadgeChooseDialog(this, new ArrayList<>(ownedAdapter.getItems()), wearAdapter.getItems());
        // The chosen list is copied before saving, so later changes to the dialog's list reach
        // neither the request nor the wear row.
        dialog.listener = (view, badges) -> saveWearBadges(new ArrayList<>(badges));
        dialog.show();
    }

    /**
     * The wear row changes only when the server answers true, so it always shows a saved order. An
     * error's reason is shown in a long toast, and a false or null answer without an error changes
     * nothing. The list passed in is later added to the adapter itself, which is why both callers
     * pass a copy.
     */
    public final void saveWearBadges(List<Badge> badges) {
        badgeApi.saveWearBadges(badges, (error, saved) -> {
            if (saved != null && saved) {
                wearAdapter.clear3();
                wearAdapter.addAll2(badges);
            } else if (error != null) {
                ToastUtils.showLong(this, error.reason);
            }
        });
    }

    /**
     * The wear row's drag callbacks, with the new order saved when a drag ends.
     */
    public class SavingTouchListener implements app.ui.touch.TouchActionListener {
        @Override
        public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
            wearAdapter.onItemSelected(viewHolder);
        }

        @Override
        public void onItemCleared(RecyclerView.ViewHolder viewHolder) {
            wearAdapter.onItemCleared(viewHolder);
            // The current order is copied and saved at the end of every drag, even one that left
            // the order unchanged; on success the row is reloaded with that same order.
            saveWearBadges(new ArrayList<>(wearAdapter.getItems()));
        }

        @Override
        public void onItemMoved(RecyclerView.ViewHolder sourceHolder, RecyclerView.ViewHolder targetHolder) {
            wearAdapter.onItemMoved(sourceHolder, targetHolder);
        }
    }
}
