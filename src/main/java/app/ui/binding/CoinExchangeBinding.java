/*
 * Gives typed, final references to the views of a layout whose root is a ConstraintLayout,
 * collected once by bind. bind looks up each required child id in a fixed order. On the first
 * lookup that returns null it stops and throws a NullPointerException naming that id; otherwise it
 * calls the constructor, which stores every argument unchanged. getRoot hands back the same root
 * view that bind received.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.TextDrawableView;

public final class CoinExchangeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnExchange;

  /**
   * Not a child: bind fills this with the root view itself, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView tvCoinCnt;

  @NonNull
  public final TextDrawableView tvCoinCntTitle;

  @NonNull
  public final TextView tvGameCnt;

  @NonNull
  public final TextDrawableView tvGameCntTitle;

  @NonNull
  public final TextView tvTitle;

  public CoinExchangeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnExchange, @NonNull ConstraintLayout containerLayout,
      @NonNull TextView tvCoinCnt, @NonNull TextDrawableView tvCoinCntTitle,
      @NonNull TextView tvGameCnt, @NonNull TextDrawableView tvGameCntTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnExchange = btnExchange;
    this.containerLayout = containerLayout;
    this.tvCoinCnt = tvCoinCnt;
    this.tvCoinCntTitle = tvCoinCntTitle;
    this.tvGameCnt = tvGameCnt;
    this.tvGameCntTitle = tvGameCntTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinExchangeBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves this labeled block and skips the return, landing on the error path;
    // because id is reassigned just before each lookup, it always holds the id that failed.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = (TextView) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_exchange;
      TextView btnExchange = (TextView) rootView.findViewById(id);
      if (btnExchange == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so no null check is needed; a root of another
      // class fails here with ClassCastException instead of the missing-id message.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.tv_coin_cnt;
      TextView tvCoinCnt = (TextView) rootView.findViewById(id);
      if (tvCoinCnt == null) {
        break missingId;
      }

      id = R.id.tv_coin_cnt_title;
      TextDrawableView tvCoinCntTitle = (TextDrawableView) rootView.findViewById(id);
      if (tvCoinCntTitle == null) {
        break missingId;
      }

      id = R.id.tv_game_cnt;
      TextView tvGameCnt = (TextView) rootView.findViewById(id);
      if (tvGameCnt == null) {
        break missingId;
      }

      id = R.id.tv_game_cnt_title;
      TextDrawableView tvGameCntTitle = (TextDrawableView) rootView.findViewById(id);
      if (tvGameCntTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CoinExchangeBinding((ConstraintLayout) rootView, btnCancel, btnExchange,
          containerLayout, tvCoinCnt, tvCoinCntTitle, tvGameCnt, tvGameCntTitle, tvTitle);
    }
    // For example, if btn_cancel and btn_exchange are found but tv_coin_cnt is not, id still holds
    // R.id.tv_coin_cnt and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
