/*
 * A dialog that lists the child payment methods of one ProductItem and reports the one the user
 * taps. The title comes from the parent's price field, and the rows are drawn by
 * PaymentsFragment's payment method adapter, filled with payment.getChildren(). A tap first passes
 * a ClickGuard fast-click check, then goes to the PaymentSelectListener, and then closes the
 * dialog. It opens with the BottomDialogsAnimation window animation.
 */
package payment.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e.u.ui.ClickGuard;
import app.ui.adapter2.ItemAdapter;
import e.u.ui.callback.ItemClickListener;
import iap.purchase.model.ProductItem;
import app.ui.dialog2.BaseDialog3;
import com.brivotec.payment.R;
import com.brivotec.payment.ui.payments.PaymentsFragment;

public class PaymentChildDialog extends BaseDialog3 {
    public RecyclerView recyclerView;
    public TextView titleText;
    public ProductItem payment;
    public PaymentSelectListener listener;

    public PaymentChildDialog(Context context, ProductItem payment, PaymentSelectListener listener) {
        super(context);
        this.payment = payment;
        this.listener = listener;
    }

    /**
     * Shows the dialog directly with show() rather than through DialogUtils.
     */
    public static void show7(Activity activity, ProductItem payment, PaymentSelectListener listener) {
        new PaymentChildDialog(activity, payment, listener).show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getWindow() != null) {
            // The animation is set once the window exists; if getWindow() returns null the dialog
            // simply opens without it.
            getWindow().setWindowAnimations(R.style.BottomDialogsAnimation);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.payment_child_dialog;
    }

    @Override
    public void initViews() {
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.titleText = (TextView) findViewById(R.id.payment_title_text);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The parent item's price field supplies the title text.
        this.titleText.setText(this.payment.price);
        ItemAdapter<ProductItem, PaymentsFragment.PaymentMethodViewHolder> paymentAdapter = new PaymentsFragment.PaymentMethodAdapter();
        this.recyclerView.setAdapter(paymentAdapter);
        paymentAdapter.addAll2(this.payment.getChildren());
        paymentAdapter.setOnItemClickListener(new ItemClickListener<ProductItem>() {
            @Override
            public void onClick(ProductItem data, int positon) {
                // Taps that ClickGuard flags as too fast are dropped, so a double tap cannot
                // report two selections or dismiss twice.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // A null listener is allowed; the dialog still dismisses after the tap.
                if (PaymentChildDialog.this.listener != null) {
                    PaymentChildDialog.this.listener.onPaymentSelected(data);
                }
                PaymentChildDialog.this.dismiss();
            }
        });
    }

    public interface PaymentSelectListener {
        void onPaymentSelected(ProductItem productItem);
    }
}
