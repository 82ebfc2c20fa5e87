/*
 * Collects the views of a ConstraintLayout-rooted layout with a text input into one object whose
 * fields never change after construction. bind checks eight child ids in order and casts each
 * result to its declared widget class. It throws a NullPointerException with the resource name of
 * the first id whose lookup returns null. Only when all are found does it call the constructor,
 * passing the root twice: once as rootView and once as containerLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.TextDrawableView;

public final class CoinInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnExchange;

  /**
   * An EditText, so callers can read what was typed; the binding itself attaches no listeners or
   * filters.
   */
  @NonNull
  public final EditText etCoinCnt;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView tvCoinBalance;

  @NonNull
  public final TextView tvEqual;

  @NonNull
  public final TextDrawableView tvGameCnt;

  @NonNull
  public final TextView tvTitle;

  /**
   * Kept as a plain View, so bind does no cast for it and any view class with this id is accepted.
   */
  @NonNull
  public final View viewBgInput;

  public CoinInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnExchange,
      @NonNull EditText etCoinCnt, @NonNull ImageView ivCoin,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView tvCoinBalance,
      @NonNull TextView tvEqual, @NonNull TextDrawableView tvGameCnt, @NonNull TextView tvTitle,
      @NonNull View viewBgInput) {
    this.rootView = rootView;
    this.btnExchange = btnExchange;
    this.etCoinCnt = etCoinCnt;
    this.ivCoin = ivCoin;
    this.containerLayout = containerLayout;
    this.tvCoinBalance = tvCoinBalance;
    this.tvEqual = tvEqual;
    this.tvGameCnt = tvGameCnt;
    this.tvTitle = tvTitle;
    this.viewBgInput = viewBgInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_exchange;
      TextView btnExchange = (TextView) rootView.findViewById(id);
      if (btnExchange == null) {
        break missingId;
      }

      id = R.id.et_coin_cnt;
      // findViewById returns a View; if the view with this id is not an EditText, the cast throws
      // ClassCastException, which bind does not catch.
      EditText etCoinCnt = (EditText) rootView.findViewById(id);
      if (etCoinCnt == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      ImageView ivCoin = (ImageView) rootView.findViewById(id);
      if (ivCoin == null) {
        break missingId;
      }

      // containerLayout comes from casting the root itself, so it has no id and cannot trigger the
      // missing-view path.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.tv_coin_balance;
      TextView tvCoinBalance = (TextView) rootView.findViewById(id);
      if (tvCoinBalance == null) {
        break missingId;
      }

      id = R.id.tv_equal;
      TextView tvEqual = (TextView) rootView.findViewById(id);
      if (tvEqual == null) {
        break missingId;
      }

      id = R.id.tv_game_cnt;
      TextDrawableView tvGameCnt = (TextDrawableView) rootView.findViewById(id);
      if (tvGameCnt == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bg_input;
      View viewBgInput = rootView.findViewById(id);
      if (viewBgInput == null) {
        break missingId;
      }

      return new CoinInputBinding((ConstraintLayout) rootView, btnExchange, etCoinCnt, ivCoin,
          containerLayout, tvCoinBalance, tvEqual, tvGameCnt, tvTitle, viewBgInput);
    }
    // Reached only through a break; id is the one assigned just before the failed lookup, e.g.
    // R.id.tv_equal when every earlier view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
