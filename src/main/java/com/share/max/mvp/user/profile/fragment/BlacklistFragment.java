/*
 * Shows a paged list of blocked users, or in prohibitComments mode of users barred from
 * commenting, and lets the user remove entries. initWidgets sets up the list and adapter, creates
 * and attaches a BlacklistPresenter for the chosen mode and requests the first page with an empty
 * cursor while a progress dialog shows. Later pages use the last item's userId as cursor, and a
 * removal confirms through a dialog, remembers the row position and drops that row when
 * omDeleteSuccess arrives. setProhibitComments must be called before initWidgets, because the mode
 * is read there.
 */
package com.share.max.mvp.user.profile.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.XRecyclerView;
import com.brivotec.ui.fragments.BaseFragment;
import com.share.max.R;
import com.share.max.mvp.user.profile.BlacklistGuideActivity;
import com.share.max.mvp.user.profile.presenter.BlacklistPresenter;
import com.syvano.BlacklistItem;
import com.syvano.list.footerview.BelvaLinFooter;

import app.error2.RequestError;
import e.u.ui.CollectionUtils;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import app.analytics2.AnalyticsEvents;
import app.blacklist.BlacklistAdapter;
import app.dialog.DeleteBlacklistDialog;

import java.util.List;

public class BlacklistFragment extends BaseFragment implements
    BlacklistAdapter.OnDeleteListener, BlacklistPresenter.BlacklistMvpView, OnLoadMoreListener {

  public BlacklistPresenter presenter;
  public XRecyclerView recyclerView;
  public BlacklistAdapter adapter;
  public ProgressDialog progressDialog;

  /**
   * The mode is passed to the presenter when it is created, so changing it afterwards does not
   * switch the running presenter.
   */
  public boolean prohibitComments;

  public View guideLayout;

  @Override
  public void afterOnCreate() {
    super.afterOnCreate();
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_blacklist;
  }

  @Override
  public void initWidgets(Bundle savedInstanceState) {
    progressDialog = new ProgressDialog(getActivity());
    recyclerView = findViewById(R.id.rc_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new BlacklistAdapter();
    adapter.setOnDeleteListener(this);
    recyclerView.setRefreshEnabled(true);
    recyclerView.setLoadMoreEnabled(true);
    recyclerView.setLoadMoreFooterView(new BelvaLinFooter(getContext()));
    recyclerView.setOnLoadMoreListener(this);
    recyclerView.setAdapter(adapter);

    presenter = new BlacklistPresenter(prohibitComments);
    presenter.attach(getContext(), this);
    presenter.loadBlacklist("");
    DialogUtils.showDialog(progressDialog);

    TextView tipsView = findViewById(R.id.tv_blacklist_tips);
    // Tips text and the guide page both follow the mode.
    int tipsResid = prohibitComments ? R.string.how_to_add_comment_disable : R.string.how_to_add_black_list;
    tipsView.setText(getResources().getString(tipsResid));

    guideLayout = findViewById(R.id.ll_blacklist_guide);
    guideLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(getContext() != null) {
          BlacklistGuideActivity.start(getContext(), prohibitComments);
        }
      }
    });
  }

  @Override
  public void onLoadDataSuccess(List<BlacklistItem> list) {
    dismissProgress();
    // A non-empty page hides the guide and is appended; an empty page with rows already shown goes
    // to the list as its end text, while an empty first page only shows a toast.
    if (CollectionUtils.isNotEmpty(list)) {
      guideLayout.setVisibility(View.GONE);
      recyclerView.A();
      adapter.addItems(list);
    } else {
      String noDataText = getResources().getString(R.string.no_data_can_be_displayed);
      if (adapter.getItemCount() > 0) {
        recyclerView.C(noDataText);
      } else {
        if (getContext() != null) {
          ToastUtils.showShort(getContext(), noDataText);
        }
      }
    }
  }

  @Override
  public void onLoadDataFailure(RequestError error) {
    dismissProgress();
    recyclerView.A();
    if (getContext() != null) {
      String msg = getResources().getString(R.string.no_network);
      ToastUtils.showShort(getContext(), msg);
    }
  }

  @Override
  public void onBlockSuccess(String type) {

  }

  @Override
  public void onBlockFailure(String errMsg) {

  }

  /**
   * Row waiting for removal, set on confirm and read by omDeleteSuccess; a second confirm before
   * the reply replaces it.
   */
  public int deletePosition;
  @Override
  public void onDelete(BlacklistItem item, int position) {
    Context context = getContext();
    if (context == null) {
      return;
    }
    // The dialog gets the inverse of prohibitComments as its flag.
    new DeleteBlacklistDialog(context, !prohibitComments, new DeleteBlacklistDialog.OnDeleteConfirmListener() {
      @Override
      public void onConfirm() {
        DialogUtils.showDialog(progressDialog);
        deletePosition = position;
        presenter.removeFromBlacklist(item.user.id);
      }
    }).show();
  }

  @Override
  public void omDeleteSuccess(String type) {
    if (prohibitComments) {
      AnalyticsEvents.logCancelBannedComment("mine");
    } else {
      AnalyticsEvents.logCancelBlockUser("mine");
    }
    dismissProgress();
    List<BlacklistItem> itemList = adapter.getItems();
    // Removes the stored index from the adapter's list and refreshes the whole list; once it is
    // empty, load more is enabled again.
    itemList.remove(deletePosition);
    adapter.notifyDataSetChanged();
    if (adapter.getItemCount() == 0) {
      recyclerView.setLoadMoreEnabled(true);
      recyclerView.A();
    }
  }

  @Override
  public void onDeleteFailure(String errMsg) {
    dismissProgress();
    Context context = getContext();
    if (context != null) {
      String msg = getResources().getString(R.string.no_network);
      ToastUtils.showShort(context, msg);
    }
  }

  @Override
  public void onLoadMore() {
    // No request is made for an empty list, since the cursor comes from the last item.
    int count = adapter.getItemCount();
    if (count > 0) {
      BlacklistItem item = adapter.getLastItem();
      presenter.loadBlacklist(item.userId);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The presenter is detached and the dialog dismissed with the view, so late replies find no
    // view.
    presenter.detach();
    dismissProgress();
  }

  public final void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  public void setProhibitComments(boolean prohibitComments) {
    this.prohibitComments = prohibitComments;
  }
}
