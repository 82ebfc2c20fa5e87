/*
 * Shows the feed of users the current user follows, and when that user follows nobody it swaps in
 * a recommendation panel where the shown users can be followed in one batch. The panel is inflated
 * once from a ViewStub. The follow count from UserSession decides between the feed and the panel
 * in refreshIfEmpty, refreshAfterLogin, onEventMainThread and updateAfterChangeLang. recPresenter
 * fills the panel through the RecFollowView callbacks, and followSuccess closes it and starts a
 * feed refresh. After each fresh load a placeholder feed with id "id-follow-rec" is placed in the
 * list to carry recommended users from TopUserCache, and the follow tab's unread state is posted
 * over EventBus and kept in NotReadMessageConfig.
 */
package com.share.max.mvp.main.fragment.follow;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.user.domain.User;
import com.share.max.R;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.fragment.FeedListPresenter;
import com.share.max.mvp.main.fragment.FeedsFragment;
import com.share.max.mvp.main.fragment.rec.RecFollowView;
import com.syvano.Feed;
import com.syvano.TGUser;

import app.userconfig.UserSession;
import app.analytics2.AnalyticsEvents;
import app.config2.NotReadMessageConfig;
import app.chat.model.ToggleState;
import app.chat.model.UserSnapshot;
import app.feed.main.FlagStore;
import app.feed.main.TopUserCache;
import app.feed.main.list.FeedListAdapter;
import feed.footer.RecommendUsersHolder;
import e.a0.a.j.m.publish.follow.FollowFeedListPresenter;
import e.a0.a.j.m.publish.follow.FollowRecommendAdapter;
import ui.recfollow.RecFollowPresenter;
import e.u.ui.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FollowFeedsFragment
    extends FeedsFragment implements RecFollowView<TGUser> {

  public View recView;
  public View contentView;
  public TextDrawableView emptyView2;
  public TextView noFollowTipsView;
  public TextView oneKeyFollowView;
  public FollowRecommendAdapter recAdapter;
  public RecFollowPresenter recPresenter = new RecFollowPresenter();
  public boolean userVisible;
  public RecFollowSuccessListener recFollowListener;
  public Feed recFeed;

  /**
   * The type is set on the field for immediate use and also stored in the arguments under
   * ARG_FEED_TYPE, which Android keeps when it recreates the fragment.
   */
  public static FollowFeedsFragment newInstance(String type) {
    FollowFeedsFragment fragment = new FollowFeedsFragment();

    fragment.feedType = type;
    Bundle args = new Bundle();
    args.putString(ARG_FEED_TYPE, type);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onBeforeBind() {
    super.onBeforeBind();
  }

  /**
   * Scrolling and refreshing are skipped while the recommendation panel is visible or the current
   * user follows nobody.
   */
  @Override
  public void scrollToTopWhetherRefresh(boolean refresh) {
    if (isRecFollowViewShowing()) {
      return;
    }
    TGUser user = UserSession.getInstance().getCurrentUser();
    if (user.following > 0) {
      super.scrollToTopWhetherRefresh(refresh);
    }
  }

  @Override
  public void showTrendingTips(MainActivity activity) {
    activity.showTopTipsFor("follow");
  }

  /**
   * Returns how many users the current user follows (the session keeps "follow_count" there). Every
   * follow-count check in this class goes through this value.
   */
  public final int getFollowCount() {
    TGUser user = UserSession.getInstance().getCurrentUser();

    return user.following;
  }

  /**
   * May be null; every caller in this class checks for that before use.
   */
  public final RecommendUsersHolder getRecFeedAdapter() {
    return getFeedAdapter().getLayoutConfig();
  }

  /**
   * Pull-to-refresh is turned back on even if the panel was never inflated.
   */
  public final void hideRecView() {
    recyclerView.setRefreshEnabled(true);
    if (recView != null) {
      recView.setVisibility(View.GONE);
    }
  }

  public final boolean isListEmpty(List<Feed> feeds) {
    if (CollectionUtils.isEmpty(feeds)) {
      return true;
    }

    return false;
  }

  /**
   * postFollowTabRead and onEventMainThread cast presenter to FollowFeedListPresenter, and that
   * cast holds because of this.
   */
  @Override
  public FeedListPresenter createPresenter() {
    return new FollowFeedListPresenter();
  }

  /**
   * Called both when panel data arrives and when the tab becomes visible, so the exposure is
   * logged by whichever of the two happens last.
   */
  public final void maybeReportRecExposure() {
    if (recView != null && recView.getVisibility() == View.VISIBLE
        && getUserVisibleHint() && isResumed()) {
      AnalyticsEvents.logShowBatchFollow();
    }
  }

  /**
   * Called from onRefreshData only while the tab is hidden. If the presenter's loadingMore flag is
   * set, it posts ToggleState.create(1, true) and stores "KEY_IS_NOT_READ". Otherwise it posts the
   * same event only when the stored value is not "DEFAULT", which is the value setUserVisibleHint
   * writes when the tab is shown.
   */
  public final void postFollowTabRead() {
    if (((FollowFeedListPresenter) presenter).loadingMore) {
      EventBus.getDefault().post(ToggleState.create(1, true));
      NotReadMessageConfig.getInstance().setFollowNotReadMessage("KEY_IS_NOT_READ");
    } else if (!NotReadMessageConfig.getInstance().getFollowNotReadMessage().equals("DEFAULT")) {
      EventBus.getDefault().post(ToggleState.create(1, true));
    }
  }

  /**
   * Pull-to-refresh is disabled while the panel shows. Views and listeners are wired only on the
   * first call, while recView is still null. Every call then shows the panel, empties the grid and
   * asks recPresenter for a fresh list, and the loading view stays up until onFetchSuccess,
   * onFetchFailed or dimissLoading hides it.
   */
  public final void showRecView() {
    recyclerView.setRefreshEnabled(false);
    if (recView == null) {
      recView = ((ViewStub) rootView.findViewById(R.id.vs_follow_rec)).inflate();
      contentView = recView.findViewById(R.id.ll_content_view);
      emptyView2 = (TextDrawableView) recView.findViewById(R.id.view_empty);
      emptyView2.setVisibility(View.GONE);
      emptyView2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          recPresenter.refresh();
        }
      });
      noFollowTipsView = (TextView) recView.findViewById(R.id.tv_no_follow_tips);
      oneKeyFollowView = (TextView) recView.findViewById(R.id.tv_one_key_follow);

      // This local shadows the field recView, so the stub's root is read through this.recView.
      RecyclerView recView =
          (RecyclerView) this.recView.findViewById(R.id.recycler_view_follow);
      recView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
      recAdapter = new FollowRecommendAdapter();
      recView.setAdapter(recAdapter);

      recAdapter.setListener(new FollowStateListener() {
        @Override
        public void onFollowEnabledChanged(boolean enabled) {
          oneKeyFollowView.setEnabled(enabled);
        }
      });
      oneKeyFollowView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // onFetchSuccess sets online to true on every fetched user, so all shown users are
          // included unless their flag is false, and null entries are skipped. For example, 9
          // shown users with 2 flags false log and follow 7 ids; with none selected, nothing is
          // logged or requested.
          List<String> followList = new ArrayList<>();
          List<TGUser> users = recAdapter.getItems();
          for (TGUser user : users) {
            if (user != null && user.online) {
              followList.add(user.id);
            }
          }
          if (followList.size() <= 0) {
            return;
          }

          int count = followList.size();
          AnalyticsEvents.logBatchFollow(count);

          recPresenter.followUsers(followList);
        }
      });
    }
    this.recView.setVisibility(View.VISIBLE);

    recAdapter.clear3();
    recPresenter.refresh();
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public String getFeedType() {
    return "follow";
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    recPresenter.j();
  }

  /**
   * For a snapshot with isVip false, that nickname's feeds are removed first. A positive follow
   * count then closes a visible panel and starts a feed refresh, setting the same FlagStore flag
   * before setRefreshing as followSuccess does. A zero count shows the panel, which refetches its
   * users. The snapshot is finally passed on to the in-feed recommendation holder.
   */
  @Override
  public void onEventMainThread(UserSnapshot snapshot) {
    if (!snapshot.isVip) {
      ((FollowFeedListPresenter) presenter).removeFeedsOfUser(snapshot.nickname);
    }
    if (getFollowCount() > 0) {
      if (recView != null && recView.getVisibility() == View.VISIBLE) {
        hideRecView();
        FlagStore.getInstance().put(feedType, true);
        recyclerView.setRefreshing(true);
      }
    } else {
      showRecView();
    }

    RecommendUsersHolder recAdapter = getRecFeedAdapter();
    if (recAdapter != null) {
      recAdapter.onFollowChanged(snapshot);
    }
  }

  @Override
  public int getLayoutRes() {
    return R.layout.fragment_follow_feed;
  }

  @Override
  public void followSuccess() {
    hideRecView();
    FlagStore.getInstance().put(feedType, true);
    recyclerView.setRefreshing(true);
    if (recFollowListener != null) {
      recFollowListener.onRecFollowSuccess();
    }
  }

  @Override
  public void followFailed() {

  }

  @Override
  public void dimissLoading() {
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
  }

  /**
   * A cached result only updates TopUserCache and the in-feed recommendation holder, and leaves
   * the panel alone. Otherwise the grid is refilled: the content view shows, the retry view hides,
   * and every user is marked online, so all start out selected for the one-key follow. The loading
   * view is hidden in both cases.
   */
  @Override
  public void onFetchSuccess(boolean cached, List<TGUser> users) {
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    if (cached) {
      TopUserCache.getInstance().setUsers(users);
      RecommendUsersHolder adapter = getRecFeedAdapter();
      if (adapter != null) {
        adapter.refreshUsers();
      }
      return;
    }

    if (contentView != null) {
      contentView.setVisibility(View.VISIBLE);
    }
    if (emptyView2 != null) {
      emptyView2.setVisibility(View.GONE);
    }
    recAdapter.clear3();
    for (User user : users) {
      user.online = true;
    }
    recAdapter.addAll2(users);

    maybeReportRecExposure();
  }

  @Override
  public void onFetchFeed(Feed feed) {
    recyclerView.setRefreshing(false);
    insertPushedFeed(feed);
  }

  @Override
  public void showLoading() {
    if (isResumed() && getUserVisibleHint()) {
      if (loadingView != null) {
        loadingView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Swaps the grid for the retry view, whose click (wired in showRecView) calls
   * recPresenter.refresh().
   */
  @Override
  public void onFetchFailed() {
    if(contentView!=null){
      contentView.setVisibility(View.GONE);
    }
    if(emptyView2!=null){
      emptyView2.setVisibility(View.VISIBLE);
    }
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
  }

  /**
   * Places the reusable "id-follow-rec" placeholder, and does nothing when the list is empty or
   * TopUserCache holds no users. After a non-empty refresh the placeholder goes to index 1, so [A,
   * B, C] becomes [A, rec, B, C]. After an empty refresh it moves to index 0 unless it is already
   * first. The holder reloads its users only in that move-to-top case.
   */
  public final void updateRecFeedPosition(boolean empty) {
    if (adapter.getItemCount() <= 0) {
      return;
    }

    // only true when the entry was newly moved to the top
    boolean reload = true;
    TopUserCache instance = TopUserCache.getInstance();
    if (!instance.hasUsers()) {
      return;
    }

    if (recFeed == null) {
      recFeed = Feed.createWithId("id-follow-rec");
    }
    if (!empty) {
      // insert after the first item.
      adapter.removeItem(recFeed);
      adapter.getItems().add(1, recFeed);
      adapter.notifyDataSetChanged();
      reload = false;
    } else {
      Feed first = getFeedAdapter().getFirstItem();
      if (!"id-follow-rec".equals(first.feedId)) {
        adapter.removeItem(recFeed);
        adapter.getItems().add(0, recFeed);
        adapter.notifyDataSetChanged();
        reload = true;
      } else {
        reload = false;
      }
    }
    // This local shadows the field adapter for the rest of the method.
    RecommendUsersHolder adapter = getRecFeedAdapter();
    if (adapter != null) {
      adapter.reloadUsers(reload);
    }
  }

  /**
   * On a fresh, non-empty result, a copy of the current items goes to presenter.addFeeds before
   * the adapter is cleared. The copy keeps the presenter's list apart from the adapter's own list,
   * which getItems() returns and which updateRecFeedPosition edits directly. After the base class
   * binds the result, the placeholder is repositioned.
   */
  @Override
  public void onRefreshData(List<Feed> res, boolean loadmore) {
    if (!loadmore) {
      if(!isListEmpty(res)) {
        List<Feed> items = getFeedAdapter().getItems();
        presenter.addFeeds(new ArrayList<>(items));
        getFeedAdapter().clear3();

        if (!userVisible) {
          postFollowTabRead();
        }
      }
    }
    super.onRefreshData(res, loadmore);

    if (!loadmore) {
      boolean empty = CollectionUtils.isEmpty(res);
      updateRecFeedPosition(empty);
    }
  }

  // Left empty: feeds are loaded through super.reloadFeeds() once the user follows someone.
  @Override
  public void reloadFeeds() {

  }

  @Override
  public void refreshAfterLogin() {
    TGUser mine = UserSession.getInstance().getCurrentUser();
    // The same follow-count test as in scrollToTopWhetherRefresh decides between the feed and the panel.
    if (mine.following > 0) {
      hideRecView();
      super.refreshAfterLogin();
    } else {
      showRecView();
    }
  }

  public boolean isRecFollowViewShowing() {
    return recView != null && recView.getVisibility() == View.VISIBLE;
  }

  /**
   * Runs only while the panel has never been inflated and the feed adapter is empty. It attaches
   * recPresenter with this fragment as its view and fetches recommended users. It then either
   * shows the panel or loads feeds through super.reloadFeeds(), because this class's own
   * reloadFeeds is empty.
   */
  @Override
  public void refreshIfEmpty() {
    if (recView == null) {
      if (getAdapter() != null && getAdapter().getItemCount() <= 0) {
        getFeedAdapter().setCompact(getUserVisibleHint());
        recPresenter.attach(getActivity(), this);
        recPresenter.fetchUsers(true);

        if (getFollowCount() <= 0) {
          showRecView();
        } else {
          super.reloadFeeds();
        }
        ((FeedListAdapter) adapter).setHeaderVisible(true);
      }
    }
  }

  public void refreshRecUsers() {
    recPresenter.fetchUsers(true);
  }

  /**
   * userVisible is kept for onRefreshData. Becoming visible logs panel exposure if it is due,
   * posts ToggleState.create(1, false) and resets the unread value to "DEFAULT", which
   * postFollowTabRead compares against. Compact mode always follows visibility.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    userVisible = isVisibleToUser;

    if (isVisibleToUser) {
      maybeReportRecExposure();
      EventBus.getDefault().post(ToggleState.create(1, false));
      NotReadMessageConfig.getInstance().setFollowNotReadMessage("DEFAULT");
    }

    if (adapter != null) {
      getFeedAdapter().setCompact(isVisibleToUser);

      if (isVisibleToUser && getRecFeedAdapter() != null) {
        getRecFeedAdapter().requestRecommendations();
      }
    }
  }

  @Override
  public void handFeedPush(String feedId, boolean multiple) {
    if (recView != null && recView.getVisibility() == View.VISIBLE) {
      return;
    }
    super.handFeedPush(feedId, multiple);
  }

  /**
   * Re-sets the panel texts and, when visible, re-requests recommendations, then repeats the
   * follow-count choice. With follows, feeds reload and after 300 ms a refresh starts unless
   * recyclerView.z() returns true. Without follows, the panel is shown and refetched.
   */
  public void updateAfterChangeLang() {
    if (getUserVisibleHint()) {
      if (adapter != null && getRecFeedAdapter() != null) {
        getRecFeedAdapter().requestRecommendations();
      }
    }

    if (noFollowTipsView != null) {
      noFollowTipsView.setText(getString(R.string.follow_nobody));
    }
    if (oneKeyFollowView != null) {
      oneKeyFollowView.setText(getString(R.string.follow));
    }

    if (getFollowCount() > 0) {
      super.reloadFeeds();
      recyclerView.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (!recyclerView.z()) {
            FlagStore.getInstance().put(feedType, true);
            recyclerView.setRefreshing(true);
          }
        }
      }, 300);
    } else {
      showRecView();
    }
  }

  /**
   * Unlike updateAfterChangeLang, this also resets the retry view's text and reloads nothing.
   */
  @Override
  public void updateWithLang() {
    super.updateWithLang();
    if (noFollowTipsView != null) {
      noFollowTipsView.setText(getString(R.string.follow_nobody));
    }
    if (oneKeyFollowView != null) {
      oneKeyFollowView.setText(getString(R.string.follow));
    }
    if(emptyView2!=null){
      emptyView2.setText(R.string.click_to_reload);
    }
  }

  /**
   * Implemented in showRecView to enable or disable the one-key follow button.
   */
  public interface FollowStateListener {

    void onFollowEnabledChanged(boolean enabled);
  }

  public interface RecFollowSuccessListener {

    void onRecFollowSuccess();
  }

  public void setOnRecFollowSuccessListener(RecFollowSuccessListener listener) {
    this.recFollowListener = listener;
  }

}
