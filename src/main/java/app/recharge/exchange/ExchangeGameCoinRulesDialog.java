/*
 * Shows a static rules layout in a centered window that wraps its content in height and is 48dp
 * narrower than the screen; the close button dismisses it through DialogUtils.
 */
package app.recharge.exchange;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brivotec.chat.R;

import app.core.ui.DisplayUtils;
import app.util2.DialogUtils;
import app.ui.dialog2.BaseDialog3;

public final class ExchangeGameCoinRulesDialog extends BaseDialog3 {
   public ExchangeGameCoinRulesDialog(Context ctx) {
      super(ctx);
   }

   @Override
   public int getLayoutId() {
      return R.layout.dialog_exchange_game_coin_rules;
   }

   @Override
   public void bindView() {
      ((ImageView)this.findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            DialogUtils.dismissDialog(ExchangeGameCoinRulesDialog.this);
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

      // The width leaves a 24dp margin on each side.
      if (attributes != null) {
         attributes.gravity = Gravity.CENTER;
      }

      if (attributes != null) {
         attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
      }

      if (attributes != null) {
         // Example: on a 1080px screen where 48dp is 144px, the window is 936px wide.
         attributes.width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(48.0F);
      }

      if (win != null) {
         win.setAttributes(attributes);
      }

   }
}
