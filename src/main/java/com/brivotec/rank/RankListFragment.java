/*
 * Shows one tab of a room's contribution ranking and the viewer's own row under it. initWidgets
 * attaches the presenter and asks it for the rank list and for the room's contributed total, both
 * for the time window mapped from the tab's type. The presenter answers through the RankListView
 * callbacks. Either success callback may create the adapter first. The list callback fills the
 * own-row views. The click listener has to be set before a list response arrives, because it is
 * copied to the adapter only then.
 */
package com.brivotec.rank;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aspsine.irecyclerview.EndlessRecyclerView;
import com.brivotec.chat.R;
import com.brivotec.rank.bean.TalriLixItem;
import com.brivotec.rank.presenter.TalriLixListPresenter;
import com.brivotec.ui.fragments.BaseFragment;

import app.display.format.NumberFormatter;
import app.chat.room.util.ColorCache;
import app.vip.badge.VipBadgeView;
import family.util.FamilyTextUtils;
import app.talrilix.adapter.TalriLixAdapter;
import app.talrilix.bean.TalriLixResponse;
import app.ui.decoration.DividerItemDecoration2;
import user.level.UserLevelUtils;
import e.u.ui.callback.ItemClickListener;
import com.bumptech.glide.Glide;

/**
 * One rank tab. The rank type and room id come from the fragment arguments set by
 * TalriLixDialogFragment.
 */
public class RankListFragment extends BaseFragment implements TalriLixListPresenter.RankListView {
    /**
     * Argument keys written by TalriLixDialogFragment.newRankFragment and read back by getType and
     * getRoomId.
     */
    public static final String RANK_TYPE_KEY = "rankType";
    public static final String ROOM_ID_KEY = "roomIdKey";
    /**
     * Rank type values; getTimeParam maps 1 to "day" and 2 to "week".
     */
    public static final int RANK_TIME_24_HOUR = 1;
    public static final int RANK_TIME_ONE_WEEK = 2;
    public TalriLixListPresenter presenter = new TalriLixListPresenter();
    public TalriLixAdapter rankAdapter;
    public SwipeRefreshLayout refreshLayout;
    public EndlessRecyclerView recyclerView;
    public TextView myIndexText;
    public ImageView myAvatarView;
    public TextView myNameText;
    public TextView myCoinsText;
    public TextView userLevelText;
    public TextView familyTagText;
    public String roomId;
    /**
     * Set through setOnItemClickListener and handed to the adapter on each list response, so a
     * listener set later applies only from the next response on.
     */
    public ItemClickListener<TalriLixItem> itemClickListener;
    public VipBadgeView rootViewHelper;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_rank_list;
    }

    public final String getRoomId() {
        Bundle arguments = getArguments();
        // Empty string when there are no arguments; with arguments but no room id key,
        // Bundle.getString returns null instead.
        return arguments == null ? "" : arguments.getString(ROOM_ID_KEY);
    }

    public int getType() {
        Bundle arguments = getArguments();
        // -1 only when there are no arguments at all, which initWidgets treats as unusable; with
        // arguments but no type key, Bundle.getInt gives 0.
        return arguments == null ? -1 : arguments.getInt(RANK_TYPE_KEY);
    }

    @Override
    public void initWidgets(Bundle args) {
        int rankType = getType();
        if (-1 == rankType) {
            getActivity().finish();
            return;
        }

        roomId = getRoomId();
        presenter.attach(getActivity(), this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (EndlessRecyclerView) findViewById(R.id.recycler_view);
        myIndexText = (TextView) findViewById(R.id.rank_my_index);
        myAvatarView = (ImageView) findViewById(R.id.rank_my_avatar);
        myNameText = (TextView) findViewById(R.id.rank_my_name);
        myCoinsText = (TextView) findViewById(R.id.rank_my_coins);
        userLevelText = (TextView) findViewById(R.id.tv_user_level);
        familyTagText = (TextView) findViewById(R.id.tv_family_tag);
        // Pull-to-refresh and load-more are both off, so the requests below are the only loads
        // this tab makes.
        refreshLayout.setEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // Both requests get the same time string; for example, type 2 sends "week" to each.
        presenter.fetchRankList(roomId, getTimeParam(rankType), 1, 100, true);
        presenter.fetchRoomContributed(roomId, getTimeParam(rankType), true);
        // Wraps the root view so onFetchRankListSuccess can show the viewer's noble badge.
        rootViewHelper = new VipBadgeView(findViewById(R.id.root_view));
    }

    public final String getTimeParam(int type) {
        if (type == RANK_TIME_24_HOUR) {
            return "day";
        }

        if (type == RANK_TIME_ONE_WEEK) {
            return "week";
        }

        // Any other type, including the 0 that a missing type key yields, gets an empty time
        // parameter.
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onFetchRankListFailure(Throwable error, boolean append) {
        // Both failure callbacks only report a connection error through the presenter; the list
        // and own row keep whatever they showed.
        presenter.showConnectionError();
    }

    @Override
    public void onFetchRankListSuccess(TalriLixResponse rankResponse, boolean append) {
        // The response can arrive after the fragment is detached; with no activity there is no
        // context for Glide or the divider, so the update is dropped.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The adapter may already exist if the contributed-total callback came first, and then
        // that instance and its stored value are kept.
        if (rankAdapter == null) {
            rankAdapter = new TalriLixAdapter();
        }

        rankAdapter.setOnItemClickListener(itemClickListener);
        rankAdapter.setRankData(rankResponse);
        recyclerView.setAdapter(rankAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration2(activity, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The own row is filled only when the response carries the viewer's entry; otherwise those
        // views keep their layout defaults.
        TalriLixItem own = rankResponse.getOwn();
        if (own != null) {
            CharSequence rankText = presenter.formatRank(own);
            myIndexText.setText(rankText);
            Glide.with(activity)
                    .load(own.getIcon())
                    .into(myAvatarView);

            myNameText.setText(own.getName());
            // The noble text colour comes from the response, with color_333333 as the resource
            // fallback.
            myNameText.setTextColor(ColorCache.getInstance().parseColorOrRes(own.getNobleTextColor(), R.color.color_333333));
            myCoinsText.setText(NumberFormatter.formatNumber(own.getCoin()));
            UserLevelUtils.bindLevelBadge(userLevelText, own.getLevel());
            rootViewHelper.setBadgeUrl(own.getNobleBadge());
            FamilyTextUtils.INSTANCE.bindFamilyLink(familyTagText, own.getFamily(), own.getFamilyId());
        }
    }

    @Override
    public void onFetchRoomContributedCoins(long totalContributed, boolean append) {
        // Created here too, so the value is stored even if it comes back before the list;
        // onFetchRankListSuccess then reuses this adapter.
        if (rankAdapter == null) {
            rankAdapter = new TalriLixAdapter();
        }

        rankAdapter.setServerTime(totalContributed);
    }

    @Override
    public void onFetchRoomContributedFailure(Throwable error, boolean append) {
        presenter.showConnectionError();
    }

    public void setOnItemClickListener(ItemClickListener<TalriLixItem> listener) {
        itemClickListener = listener;
    }
}
