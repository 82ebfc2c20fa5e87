/*
 * Shows one user's gift history, received or sent, as a four-column grid. initWidgets first
 * restores the user and query type from saved state when the fields are empty. It then attaches
 * the presenter and asks it for the list that matches queryType; the presenter answers through
 * onFetchHistoryList or onFetchError. onSaveInstanceState writes the same bundle keys that
 * restoreUser reads, so the two must stay in step. An optional empty layout, set through
 * setEmptyViewLayout before the view is built, is added as a ViewStub and inflated only when the
 * fetched list is empty.
 */
package com.brivotec.gift.sdk.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.gift.sdk.R;
import com.brivotec.ui.fragments.BaseFragment;
import com.brivotec.user.domain.User;

import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.gift.model.GiftHistoryItem;
import gift.cache.history.GiftHistoryAdapter;

import java.util.List;

public class GiftHistoryFragment extends BaseFragment implements GiftHistoryPresenter.HistoryGiftView {

  /**
   * Values tested in initWidgets; any other value starts no fetch.
   */
  public static final int QUERY_RECEIVED = 0;
  public static final int QUERY_SEND = 1;

  public User user;
  public int queryType;
  public GiftHistoryAdapter adapter;
  public RecyclerView recyclerView;
  public ViewGroup rootView;
  public ViewStub emptyViewStub;
  /**
   * Zero means addEmptyView adds nothing.
   */
  public int emptyLayoutId;

  public GiftHistoryPresenter presenter;

  /**
   * user and queryType are stored in fields, not in arguments. Both are written to saved state.
   */
  public static GiftHistoryFragment create(User user, int queryType) {
    GiftHistoryFragment fragment = new GiftHistoryFragment();
    fragment.user = user;
    fragment.queryType = queryType;
    return fragment;
  }

  public GiftHistoryFragment() {
    this.presenter = new GiftHistoryPresenter();
    this.queryType = QUERY_RECEIVED;
  }

  @Override
  public int getContentLayout() {
    return R.layout.gift_fragment_gift_list;
  }

  @Override
  public void initWidgets(Bundle savedInstanceState) {
    // Must run before the null check below, because after recreation the user exists only in the
    // saved bundle.
    this.restoreUser(savedInstanceState);

    this.rootView = (ViewGroup) findViewById(R.id.root_view);
    recyclerView = (RecyclerView) findViewById(R.id.gift_list);
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
    // Attached before either fetch so the presenter's callbacks can reach this view.
    this.presenter.attach(getContext(), this);
    // With no user, nothing is fetched and no empty view is added.
    if (this.user == null) {
      return;
    }

    if (this.queryType == QUERY_RECEIVED) {
      this.presenter.fetchReceivedHistory(this.user.id);
    } else if (this.queryType == QUERY_SEND) {
      this.presenter.fetchSentHistory(this.user.id);
    }

    // onFetchHistoryList inflates the empty view only if this stub has already been added.
    addEmptyView();
  }

  public final void restoreUser(Bundle savedInstanceState) {
    // Fields set by create win over saved state. The bundle is read only when no user is set, and
    // queryType is restored from it then too.
    if (savedInstanceState != null && this.user == null) {
      String userId = savedInstanceState.getString("id");
      String name = savedInstanceState.getString("name");
      String avatar = savedInstanceState.getString("avatar");
      String userType = savedInstanceState.getString("userType");
      this.queryType = savedInstanceState.getInt("queryType", QUERY_RECEIVED);
      // A missing or empty id closes the hosting activity instead of building a user.
      if (TextUtils.isEmpty(userId) && getActivity() != null) {
        getActivity().finish();
        return;
      }

      User user = new User(userId, name, avatar);
      user.accountType = userType;
      this.user = user;
    }
  }

  public void addEmptyView() {
    if (emptyLayoutId != 0) {
      this.emptyViewStub = new ViewStub(getContext(), emptyLayoutId);
      FrameLayout.LayoutParams params = new
          FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      params.gravity = Gravity.CENTER;
      this.rootView.addView(this.emptyViewStub, params);
    }
  }

  @Override
  public void onFetchError(RequestError error) {
    ToastUtils.showShort(AppContextHolder.getContext(), R.string.gift_error_api_response);
  }

  @Override
  public void onFetchHistoryList(List<GiftHistoryItem> items) {
    // A null or empty list leaves the grid without an adapter and shows the empty view. A
    // non-empty list gets a fresh adapter each time.
    if (CollectionUtils.isNotEmpty(items)) {
      adapter = new GiftHistoryAdapter();
      adapter.addAll(items);
      this.recyclerView.setAdapter(adapter);
    } else {
      if (this.emptyViewStub != null) {
        this.emptyViewStub.inflate();
      }
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    if (this.user != null) {
      outState.putString("id", this.user.id);
      outState.putString("name", this.user.nickname);
      outState.putString("avatar", this.user.avatar);
      outState.putString("userType", this.user.accountType);
    }
    // Written even when there is no user, and read back whenever restoreUser runs.
    outState.putInt("queryType", this.queryType);
    super.onSaveInstanceState(outState);
  }

  /**
   * Returns this so the call can be chained after create, as GiftTabFragment does.
   */
  public GiftHistoryFragment setEmptyViewLayout(int emptyLayoutId) {
    this.emptyLayoutId = emptyLayoutId;
    return this;
  }
}
