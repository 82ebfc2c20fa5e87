/*
 * Shows pending recharge purchases in a full-screen, bottom-anchored dialog with a list and
 * remotely configured tips text. The widgets and the EventBus subscription are set up in
 * initWidgets(). Once the window is styled, the presenter is attached and loads purchases,
 * answering through onFetchPendingPurchases(). PurchaseStatusHolder events remove the matching
 * record from the list while the view exists.
 */
package com.brivotec.payment.ui.pending;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.payment.R;
import com.brivotec.payment.ui.pending.adapter.RechargeStatusAdapter;
import com.brivotec.ui.fragments.BaseDialogFragment;

import e.u.payment.config.PaymentRemoteConfig;
import e.u.payment.wrapper.PurchaseStatusHolder;
import e.u.payment.model.PurchaseStatus;
import app.recharge.pending.PendingRechargePresenter;
import app.util2.DialogUtils;
import app.language2.LanguagePrefs;
import app.ui.decoration.DividerItemDecoration2;
import de.greenrobot.event.EventBus;

import java.util.List;

public class PendingRecchargeDialogFragment extends BaseDialogFragment implements PendingRechargeMvpView {

  public TextView titleText;
  public TextView tipsText;

  public RecyclerView recyclerView;
  public RechargeStatusAdapter adapter;
  public PendingRechargePresenter presenter = new PendingRechargePresenter();
  public ProgressDialog progressDialog;


  @Override
  public int getContentLayout() {
    return R.layout.payment_pending_purchase_layout;
  }

  @Override
  public void initWidgets(Bundle savedInstanceState) {
    titleText = (TextView) findViewById(R.id.title_textview);
    titleText.setText(R.string.payment_purchase_status);

    View backButton = findViewById(R.id.back_button);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    tipsText = (TextView) findViewById(R.id.pending_tips_tv);

    recyclerView = (RecyclerView) findViewById(R.id.pending_purchase_recyclerview);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), LinearLayoutManager.VERTICAL));

    adapter = new RechargeStatusAdapter();
    recyclerView.setAdapter(adapter);

    String tips = PaymentRemoteConfig.getInstance().getPendingInsideText(LanguagePrefs.getInstance().getUiLanguage());
    tipsText.setText(tips);

    // Pairs with the unregister in onDestroyView(), so events reach the adapter only while the
    // views exist.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Fills the screen, anchors to the bottom, and uses a transparent background with no dimming
    // behind the dialog.
    Window window = getDialog().getWindow();
    if (window != null) {
      WindowManager.LayoutParams params = window.getAttributes();
      params.height = WindowManager.LayoutParams.MATCH_PARENT;
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      window.setGravity(Gravity.BOTTOM);
      window.setBackgroundDrawable(new ColorDrawable(0));
      window.setWindowAnimations(R.style.UI_BottomDialog_Animation);
      window.setDimAmount(0);
    }

    // The presenter is attached before loadPurchases() so it has a view to report to.
    presenter.attach(getActivity(), this);
    presenter.loadPurchases();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  /**
   * greenrobot EventBus delivers to methods named onEventMainThread on the main thread, so the
   * adapter is changed on the UI thread.
   */
  public void onEventMainThread(PurchaseStatusHolder item) {
    adapter.removeItem(item.getRecord());
  }

  @Override
  public void showLoading() {
    // One ProgressDialog is created on first use and reused for later shows.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(getContext());
    }
    DialogUtils.showDialog(progressDialog);
  }

  @Override
  public void dimissLoading() {
    DialogUtils.dismissDialog(progressDialog);
  }

  @Override
  public void onFetchPendingPurchases(List<PurchaseStatus> purchases) {
    // Appends to whatever the adapter already holds, then hides the loading dialog.
    adapter.addAll(purchases);
    dimissLoading();
  }
}
