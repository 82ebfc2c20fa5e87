/*
 * Shows a ranked list of user profiles for the CateTag stored in the arguments under TAG_KEY.
 * initWidgets reads the tag and sets up the RecyclerView. Only when a tag is present does it
 * attach a RankPresenter and ask it to load the ranking, with results arriving in onSuccess or
 * onFailure. The fragment listens on EventBus from initWidgets until onDestroyView.
 */
package com.share.max.mvp.main.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.fragments.BaseFragment;
import com.share.max.R;
import com.share.max.mvp.main.presenters.RankPresenter;
import com.syvano.CateTag;

import app.chat.model.UserSnapshot;
import app.feed.main.list.RankAdapter;
import app.core.UserProfile;
import app.core.ui.DisplayUtils;
import e.a0.a.j.m.publish.PublishDividerDecoration;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RankFragment extends BaseFragment implements RankPresenter.RankMvpView {
    public static final String TAG_KEY = "bundle_tag_key";
    public CateTag tag;

    public RankAdapter adapter;
    public RecyclerView listView;
    public RankPresenter presenter;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_rank;
    }

    @Override
    public void initWidgets(Bundle savedInstance) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag = bundle.getParcelable(TAG_KEY);
        }

        listView = (RecyclerView) findViewById(R.id.rank_list);
        adapter = new RankAdapter();

        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);

        if (tag != null) {
            presenter = new RankPresenter();
            presenter.attach(getContext(), this);
            presenter.loadRanking(tag);
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenter != null) {
            presenter.detach();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Matches each profile's user id against snapshot.nickname, ignoring case, and copies isVip
     * into its verified flag. The whole list is redrawn even when nothing matched.
     */
    public void onEventMainThread(UserSnapshot snapshot) {
        if (adapter != null) {
            for (UserProfile profile : adapter.getItems()) {
                if (profile.getUserId().equalsIgnoreCase(snapshot.nickname)) {
                    profile.setVerified(snapshot.isVip);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess(List<UserProfile> tags) {
        // A detached fragment ignores the result, since resources and sizes need a context.
        if (getContext() == null) {
            return ;
        }

        int color = getResources().getColor(R.color.color_d8d8d8);
        PublishDividerDecoration decoration = new PublishDividerDecoration(
                DividerItemDecoration.VERTICAL, 0, color, DisplayUtils.dpToPx(getContext(), 0.5f));
        listView.addItemDecoration(decoration);
        // clear followed by addAll replaces any earlier ranking instead of appending to it.
        adapter.clear();
        adapter.addAll(tags);
    }
}
