/*
 * A confirmation dialog that shows a coin count and that count multiplied by a rate, with Cancel
 * and Exchange buttons. Callers set the count, the rate and the confirm listener before the view
 * is bound, because bindView reads them only once. The window is centered, wraps its content in
 * height and is 48dp narrower than the screen.
 */
package app.recharge.exchange;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivotec.chat.R;

import app.ui.binding.CoinExchangeBinding;
import app.core.ui.DisplayUtils;
import app.ui.dialog2.BaseDialog3;

public final class ExchangeAllDialog extends BaseDialog3 {
   /**
    * Receives the Exchange button as its argument before the dialog dismisses; it may be null.
    */
   public View.OnClickListener confirmListener;
   public long coinCount;
   public int rate;
   public CoinExchangeBinding binding;

   public final View.OnClickListener getConfirmListener() {
      return this.confirmListener;
   }

   public final void setConfirmListener(View.OnClickListener confirmListener) {
      this.confirmListener = confirmListener;
   }

   public final void setCoinCount(long coinCount) {
      this.coinCount = coinCount;
   }

   public final void setRate(int rate) {
      this.rate = rate;
   }

   public ExchangeAllDialog(Context ctx) {
      super(ctx);
   }

   @Override
   public int getLayoutId() {
      return R.layout.dialog_exchange_all;
   }

   @Override
   public void bindView() {
      // coinCount and rate are read at bind time, so values set later are not shown.
      this.binding = CoinExchangeBinding.bind((ConstraintLayout)this.findViewById(R.id.root_view));
      TextView textView = this.binding.tvCoinCntTitle;
      StringBuilder builder = new StringBuilder();
      builder.append(this.getContext().getString(R.string.balance));
      builder.append(':');
      textView.setText(builder.toString());
      textView = this.binding.tvCoinCnt;
      textView.setText(String.valueOf(this.coinCount));
      textView = this.binding.tvGameCnt;
      // Example: 50 coins at rate 20 shows 1000.
      textView.setText(String.valueOf(this.coinCount * (long)this.rate));
      this.binding.btnCancel.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ExchangeAllDialog.this.dismiss();
         }
      });
      this.binding.btnExchange.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            View.OnClickListener listener = ExchangeAllDialog.this.getConfirmListener();
            // The listener runs first, then the dialog dismisses whether or not a listener was
            // set.
            if (listener != null) {
               listener.onClick(it);
            }

            ExchangeAllDialog.this.dismiss();
         }
      });
   }

   @Override
   public void onAttachedToWindow() {
      Window win = this.getWindow();
      WindowManager.LayoutParams attributes;
      if (win != null) {
         attributes = win.getAttributes();
      } else {
         attributes = null;
      }

      if (attributes != null) {
         // The width leaves a 24dp margin on each side.
         attributes.gravity = Gravity.CENTER;
      }

      if (attributes != null) {
         // Example: on a 1080px screen where 48dp is 144px, the dialog is 936px wide.
         attributes.width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(48.0F);
      }

      if (attributes != null) {
         attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
      }

      if (win != null) {
         win.setAttributes(attributes);
      }

   }
}
