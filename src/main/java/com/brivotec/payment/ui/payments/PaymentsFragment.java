/*
 * Shows the payment methods for one recharge option and starts payment for the chosen one.
 * initWidgets() sets up the list, then creates and attaches a PaymentsRefreshPresenter and asks it
 * to query items for the option's SKU ids. It then fills the price and bottom text and starts
 * loading the methods, and the presenter answers through the PaymentsRefreshMvp callbacks. A click
 * either pays at once or, for a method with children, opens a chooser dialog whose selection
 * updates the price and pays after a short delay. The views, the presenter and the main-thread
 * handler are in use from initWidgets() until onDestroyView().
 */
package com.brivotec.payment.ui.payments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.brivotec.payment.R;
import com.brivotec.payment.domain.RechargeOption;
import com.brivotec.ui.fragments.RefreshFragment;

import iap.purchase.model.ProductItem;
import e.u.payment.config.PaymentRemoteConfig;
import payment.ui.PaymentChildDialog;
import payment.ui.PaymentsRefreshPresenter;
import e.u.ui.ToastUtils;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import app.core.ui.context.AppContextHolder;
import e.u.ui.event.EventTracker;
import app.language2.LanguagePrefs;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class PaymentsFragment extends RefreshFragment implements PaymentsRefreshMvp {

  /**
   * Set only through newInstance(); every load, price and pay call reads it.
   */
  public RechargeOption rechargeOption;
  public PaymentMethodAdapter adapter;
  public TextView titleText;
  public TextView priceText;
  public TextView descriptionText;
  /**
   * Main-thread handler for the delayed pay call; its queue is cleared in onDestroyView().
   */
  public Handler handler = new Handler(Looper.getMainLooper());

  public PaymentsRefreshPresenter presenter;

  public static PaymentsFragment newInstance(RechargeOption item) {
    PaymentsFragment fragment = new PaymentsFragment();
    fragment.rechargeOption = item;

    return fragment;
  }

  /**
   * Uses the overload without a bundle when b is null.
   */
  public void trackEvent(String eventName, Bundle b) {
    if (b == null) {
      EventTracker.getInstance().logEvent(eventName);
    } else {
      EventTracker.getInstance().logEvent(eventName, b);
    }
  }

  public void initTitleBar() {
    titleText = (TextView) findViewById(R.id.title_textview);
    titleText.setText(R.string.payments_title);

    View backView = findViewById(R.id.back_button);
    backView.setOnClickListener(v -> {
      if (getActivity() != null) {
        getActivity().onBackPressed();
      }
    });
  }

  /**
   * Returns the presenter's waiting state; while it is true, PaymentsActivity consumes the back
   * press instead of closing.
   */
  public boolean onBackPressedHandled() {
    return presenter.shouldKeepWaiting();
  }

  @Override
  public void doRefresh() {
    presenter.loadPaymentMethods(rechargeOption);
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_payment_list;
  }

  @Override
  public void initWidgets(Bundle savedInstancesState) {
    // Set before super.initWidgets() so the flag is already in place while the base class sets up
    // its widgets.
    refreshDisabled = true;
    super.initWidgets(savedInstancesState);

    initTitleBar();
    recyclerView.setLoadMoreEnabled(false);

    ViewStub emptyView = (ViewStub) findViewById(R.id.vs_empty);
    recyclerView.setEmptyView(emptyView);

    // fills the empty view's text once it is inflated
    recyclerView.setOnEmptyViewInflatedListener(v -> {
      TextView emptyTv = (TextView) v.findViewById(R.id.empty_text);
      String tips = getString(R.string.payment_recharge_plan_load_failed);
      emptyTv.setText(tips);
    });

    // The presenter must be attached before the calls below, which report back through this view.
    presenter = createPresenter();
    presenter.attach(getActivity(), this);
    presenter.queryGooglePlayItems(getActivity(), rechargeOption.skuIds);

    priceText = (TextView) findViewById(R.id.price_text);
    String price = rechargeOption.displayPrice;
    // With no display price on the option, shows the full price from formatPrice(1f).
    if (TextUtils.isEmpty(price)) {
      price = formatPrice(1f);
    }
    priceText.setText(price);

    descriptionText = (TextView) findViewById(R.id.description_text);
    String description = PaymentRemoteConfig.getInstance().getBottomText(LanguagePrefs.getInstance().getUiLanguage());
    descriptionText.setText(description);

    // Starts loading the payment methods, then shows the presenter's progress indicator.
    doRefresh();
    presenter.showProgress();
  }

  /**
   * Load more is turned off on the list, so a call here only ends the refresh state.
   */
  @Override
  public void loadMore() {
    finishRefresh();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    presenter.detach();
    // Drops a pending delayed pay call so it cannot run after the view is gone and the presenter
    // is detached.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onPayCanceled() {

  }

  @Override
  public void onPayDoneButNotSuccessful() {
    // Stays up until the user taps OK. The action listener is empty, and tapping a Snackbar action
    // dismisses the bar.
    Snackbar.make(recyclerView, getString(R.string.pay_done_but_not_success_tips), Snackbar.LENGTH_INDEFINITE)
      .setAction(getString(R.string.ok), new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
      })
      .show();
  }

  @Override
  public void onPayFailed(String error) {
    // Falls back to a fixed message when the error is null or empty.
    ToastUtils.showToast(AppContextHolder.getContext(), TextUtils.isEmpty(error) ? "Pay Failed" : error, Toast.LENGTH_SHORT);
  }

  @Override
  public void onPaySuccess() {

  }

  @Override
  public void onRefreshDataSet(List<ProductItem> data) {
    // Each result replaces the whole list, then the refresh state ends.
    adapter.clear();
    adapter.addAll(data);

    finishRefresh();
  }

  @Override
  public void initAdapter() {
    adapter = new PaymentMethodAdapter();
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener((item, position) -> {
      onPaymentMethodClicked(item);
    });
  }

  public PaymentsRefreshPresenter createPresenter() {
    return new PaymentsRefreshPresenter();
  }

  /**
   * Logs the click with the method's price field, URL-encoded, as the method name. A method with
   * children opens PaymentChildDialog; a plain method goes straight to pay() with no parent.
   */
  public void onPaymentMethodClicked(ProductItem item) {
    Bundle b = new Bundle();
    b.putString("method", URLEncoder.encode(item.price));
    trackEvent("click_recharge_method", b);

    if (item.hasChildren()) {
      PaymentChildDialog.show7(getActivity(), item, new PaymentChildDialog.PaymentSelectListener() {
        @Override
        public void onPaymentSelected(ProductItem subItem) {
          // Shows the option price scaled by the sub-item's discount, e.g. 10.00 in USD at 0.9
          // gives "$9.00 USD".
          priceText.setText(formatPrice(subItem.discount));

          // Pay runs 300 ms later on the main thread, after the price update; onDestroyView()
          // cancels it if the view is destroyed first.
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              // Passes the parent method along with the chosen sub-item.
              presenter.pay(getActivity(), subItem, rechargeOption, item);
            }
          }, 300);

          Bundle cb = new Bundle();
          cb.putString("method", URLEncoder.encode(subItem.price));
          cb.putString("payment_type", URLEncoder.encode(item.price));
          trackEvent("click_recharge_sub_method", cb);
        }
      });
    } else {
      presenter.pay(getActivity(), item, rechargeOption, null);
    }
  }

  /**
   * 支付方式条目的 ViewHolder
   */
  public static class PaymentMethodViewHolder extends BaseViewHolder<ProductItem> {

    public TextView titleText;
    public ImageView moreImage;
    public ImageView iconImage;
    public TextView discountText;

    public PaymentMethodViewHolder(View v) {
      super(v);
      titleText = (TextView) findView(R.id.payment_title_text);
      moreImage = (ImageView) findView(R.id.more_image);
      iconImage = (ImageView) findView(R.id.payment_icon);
      discountText = (TextView) findView(R.id.recharge_discount_text);
    }

    @Override
    public void attachItem(ProductItem item, int position) {
      super.attachItem(item, position);
      // The price field serves as the method title and the description field as the icon URL; an
      // empty description hides the icon.
      titleText.setText(item.price);
      moreImage.setVisibility(item.hasChildren() ? View.VISIBLE : View.INVISIBLE);

      if (!TextUtils.isEmpty(item.description)) {
        iconImage.setVisibility(View.VISIBLE);
        Glide.with(AppContextHolder.getContext()).load(item.description).into(iconImage);
      } else {
        iconImage.setVisibility(View.GONE);
      }

      boolean hasChildren = item.getChildren().size() > 0;
      discountText.setText(getDiscountText(hasChildren, item.discount));
    }

    /**
     * Formats the saving, 1 - discount, as a percent with up to two fraction digits, e.g. discount
     * 0.85f gives 0.14999998, shown as "15%". The result goes into the up-to-off text when the
     * method has children and the plain off text otherwise. A discount of 1 or more yields an
     * empty string.
     */
    public final String getDiscountText(boolean hasChildren, float discount) {
      NumberFormat format = NumberFormat.getPercentInstance();
      format.setMaximumFractionDigits(2);

      String discountStr = format.format(1 - discount);

      String text = hasChildren ? context.getString(R.string.payment_up_to_off) : context.getString(R.string.payment_off);

      if (discount < 1f) {
        return String.format(text, discountStr);
      } else {
        return "";
      }
    }
  }

  /**
   * 支付方式列表的 adapter
   */
  public static class PaymentMethodAdapter extends ItemAdapter<ProductItem, PaymentMethodViewHolder> {

    @Override
    @NonNull
    public PaymentMethodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new PaymentMethodViewHolder(inflate(R.layout.payment_item, parent));
    }
  }

  /**
   * Multiplies rechargeOption.price by discount, formats it with US currency formatting in the
   * option's currency and appends the code, e.g. price 4.99 in USD at discount 1 gives "$4.99
   * USD". Currency.getInstance throws IllegalArgumentException for a code it does not know.
   */
  public String formatPrice(float discount) {
    Currency currency = Currency.getInstance(rechargeOption.currency);
    NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.US);
    numberFormat.setCurrency(currency);
    return numberFormat.format(rechargeOption.price * discount) + " " + currency.getCurrencyCode();
  }
}
