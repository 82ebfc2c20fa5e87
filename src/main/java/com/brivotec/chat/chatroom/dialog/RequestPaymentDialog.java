/*
 * Confirmation dialog for a coin payment that shows a caller-supplied title and the user's current
 * coin balance, with cancel, confirm and recharge actions. Building the views starts a balance
 * fetch through the nested PaymentPresenter. Its WalletService callback reaches the dialog through
 * the paymentView field, which writes the number into balanceView. Confirm asks for dismissal
 * first and then runs the caller's listener, and every dismiss also calls the presenter's j
 * method.
 */
package com.brivotec.chat.chatroom.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.simple.mvp.SafePresenter;

import app.ui.ActivityTracker;
import app.callback4.Callback;
import app.error2.RequestError;
import iap.purchase.PurchaseManager;
import app.chat.repo.WalletService;
import app.util2.DialogUtils;
import app.ui.dialog2.BaseDialog3;
import app.mvp.view.MvpView;

public class RequestPaymentDialog extends BaseDialog3 {
    public String title = "";
    public TextView titleView;
    public TextView balanceView;

    public View.OnClickListener confirmListener;

    public RequestPaymentDialog(Context context, String title) {
        super(context);
        this.title = title;
        // presenter and paymentView are field initializers, so Java has already assigned them
        // before this body runs even though they are declared further down.
        presenter.i(getContext(), paymentView);
    }

    public PaymentPresenter presenter = new PaymentPresenter();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_payment_reuqest;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.tv_dialog_title);
        balanceView = findViewById(R.id.tv_coin_balance);
        titleView.setText(title);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(RequestPaymentDialog.this);
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // Dismissal is requested before confirmListener runs.
            DialogUtils.dismissDialog(this);
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        presenter.fetchBalance();
        findViewById(R.id.tv_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseManager.getInstance().onResume(ActivityTracker.getInstance().getTopActivity());
                DialogUtils.dismissDialog(RequestPaymentDialog.this);
            }
        });

    }

    public PaymentView paymentView = new PaymentView() {

        @Override
        public void onFetchBalance(RequestError error, int coins) {
            // The error argument is not read, so a failed fetch still shows whatever coins value
            // the presenter passes.
            if (balanceView != null) {
                balanceView.setText(String.valueOf(coins));
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        presenter.j();
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public static class PaymentPresenter extends SafePresenter<PaymentView> {
        public WalletService paymentApi = new WalletService();

        public void fetchBalance() {
            paymentApi.fetchCoinBalance(new Callback<Integer>() {
                @Override
                public void onComplete(RequestError error, Integer balance) {
                    PaymentView paymentView = PaymentPresenter.this.m();
                    // A null balance is reported as 0, so unboxing into the int parameter cannot
                    // throw.
                    paymentView.onFetchBalance(error, (balance == null ? 0 : balance));
                }
            });
        }
    }

    public interface PaymentView extends MvpView {

        void onFetchBalance(RequestError error, int coins);
    }
}
