/*
 * Binds the views of an already inflated layout whose root is a ConstraintLayout. Callers get
 * typed final fields for two EditText inputs, their title and not-valid TextViews, a send
 * TextView, two TextDrawableViews, images and a Guideline. bind looks up sixteen children by id in
 * a fixed order and uses the root itself as pocketContainer. On the first id not found, bind
 * leaves the labeled block and throws a NullPointerException naming that id. The field names use
 * DrasaFen where the looked-up ids use red_pocket, so to trace a field back to the layout, use the
 * id in bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class DrasaFenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final com.brivotec.ui.widgets.TextDrawableView btnDrasaFenRules;

  @NonNull
  public final TextView btnSendDrasaFen;

  @NonNull
  public final EditText etDrasaFenMoney;

  @NonNull
  public final EditText etDrasaFenNum;

  @NonNull
  public final View itemDrasaFenMoney;

  @NonNull
  public final View itemDrasaFenNum;

  @NonNull
  public final ImageView ivDrasaFenIcon;

  /**
   * pocketContainer is not a child. bind sets it to the root itself, so it and rootView are the
   * same object.
   */
  @NonNull
  public final ConstraintLayout pocketContainer;

  @NonNull
  public final Guideline pocketTitleGuideline;

  @NonNull
  public final com.brivotec.ui.widgets.TextDrawableView tvCoinBalanceAmount;

  @NonNull
  public final TextView tvDrasaFenMoneyNotValid;

  @NonNull
  public final TextView tvDrasaFenMoneyTitle;

  @NonNull
  public final TextView tvDrasaFenMoneyTitle2;

  @NonNull
  public final TextView tvDrasaFenNumNotValid;

  @NonNull
  public final TextView tvDrasaFenNumTitle;

  @NonNull
  public final TextView tvDrasaFenNumTitle2;

  @NonNull
  public final ImageView viewDrasaFenBg;

  /**
   * The parameter order puts pocketTitleGuideline before pocketContainer, unlike the field order.
   * Callers must follow the parameters. Because the two types differ, a swapped call fails to
   * compile rather than mixing them up.
   */
  public DrasaFenBinding(@NonNull ConstraintLayout rootView,
      @NonNull com.brivotec.ui.widgets.TextDrawableView btnDrasaFenRules,
      @NonNull TextView btnSendDrasaFen, @NonNull EditText etDrasaFenMoney,
      @NonNull EditText etDrasaFenNum, @NonNull View itemDrasaFenMoney,
      @NonNull View itemDrasaFenNum, @NonNull ImageView ivDrasaFenIcon,
      @NonNull Guideline pocketTitleGuideline, @NonNull ConstraintLayout pocketContainer,
      @NonNull com.brivotec.ui.widgets.TextDrawableView tvCoinBalanceAmount,
      @NonNull TextView tvDrasaFenMoneyNotValid, @NonNull TextView tvDrasaFenMoneyTitle,
      @NonNull TextView tvDrasaFenMoneyTitle2, @NonNull TextView tvDrasaFenNumNotValid,
      @NonNull TextView tvDrasaFenNumTitle, @NonNull TextView tvDrasaFenNumTitle2,
      @NonNull ImageView viewDrasaFenBg) {
    this.rootView = rootView;
    this.btnDrasaFenRules = btnDrasaFenRules;
    this.btnSendDrasaFen = btnSendDrasaFen;
    this.etDrasaFenMoney = etDrasaFenMoney;
    this.etDrasaFenNum = etDrasaFenNum;
    this.itemDrasaFenMoney = itemDrasaFenMoney;
    this.itemDrasaFenNum = itemDrasaFenNum;
    this.ivDrasaFenIcon = ivDrasaFenIcon;
    this.pocketContainer = pocketContainer;
    this.pocketTitleGuideline = pocketTitleGuideline;
    this.tvCoinBalanceAmount = tvCoinBalanceAmount;
    this.tvDrasaFenMoneyNotValid = tvDrasaFenMoneyNotValid;
    this.tvDrasaFenMoneyTitle = tvDrasaFenMoneyTitle;
    this.tvDrasaFenMoneyTitle2 = tvDrasaFenMoneyTitle2;
    this.tvDrasaFenNumNotValid = tvDrasaFenNumNotValid;
    this.tvDrasaFenNumTitle = tvDrasaFenNumTitle;
    this.tvDrasaFenNumTitle2 = tvDrasaFenNumTitle2;
    this.viewDrasaFenBg = viewDrasaFenBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrasaFenBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.btn_red_pocket_rules;
      // findViewById is generic. If the view found under this id is of another class, this
      // assignment throws ClassCastException instead of reaching the null check.
      com.brivotec.ui.widgets.TextDrawableView btnDrasaFenRules = rootView.findViewById(id);
      if (btnDrasaFenRules == null) {
        break missingId;
      }

      id = R.id.btn_send_red_pocket;
      TextView btnSendDrasaFen = rootView.findViewById(id);
      if (btnSendDrasaFen == null) {
        break missingId;
      }

      id = R.id.et_red_pocket_money;
      EditText etDrasaFenMoney = rootView.findViewById(id);
      if (etDrasaFenMoney == null) {
        break missingId;
      }

      id = R.id.et_red_pocket_num;
      EditText etDrasaFenNum = rootView.findViewById(id);
      if (etDrasaFenNum == null) {
        break missingId;
      }

      id = R.id.item_red_pocket_money;
      View itemDrasaFenMoney = rootView.findViewById(id);
      if (itemDrasaFenMoney == null) {
        break missingId;
      }

      id = R.id.item_red_pocket_num;
      View itemDrasaFenNum = rootView.findViewById(id);
      if (itemDrasaFenNum == null) {
        break missingId;
      }

      id = R.id.iv_red_pocket_icon;
      ImageView ivDrasaFenIcon = rootView.findViewById(id);
      if (ivDrasaFenIcon == null) {
        break missingId;
      }

      id = R.id.pocket_title_guideline;
      Guideline pocketTitleGuideline = rootView.findViewById(id);
      if (pocketTitleGuideline == null) {
        break missingId;
      }

      // The cast comes after eight lookups. For a root that is not a ConstraintLayout, a missing
      // id among the first eight is reported first; otherwise a ClassCastException is thrown here.
      ConstraintLayout pocketContainer = (ConstraintLayout) rootView;

      id = R.id.tv_coin_balance_amount;
      com.brivotec.ui.widgets.TextDrawableView tvCoinBalanceAmount = rootView.findViewById(id);
      if (tvCoinBalanceAmount == null) {
        break missingId;
      }

      id = R.id.tv_red_pocket_money_not_valid;
      TextView tvDrasaFenMoneyNotValid = rootView.findViewById(id);
      if (tvDrasaFenMoneyNotValid == null) {
        break missingId;
      }

      id = R.id.tv_red_pocket_money_title;
      TextView tvDrasaFenMoneyTitle = rootView.findViewById(id);
      if (tvDrasaFenMoneyTitle == null) {
        break missingId;
      }

      id = R.id.tv_red_pocket_money_title2;
      TextView tvDrasaFenMoneyTitle2 = rootView.findViewById(id);
      if (tvDrasaFenMoneyTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_red_pocket_num_not_valid;
      TextView tvDrasaFenNumNotValid = rootView.findViewById(id);
      if (tvDrasaFenNumNotValid == null) {
        break missingId;
      }

      id = R.id.tv_red_pocket_num_title;
      TextView tvDrasaFenNumTitle = rootView.findViewById(id);
      if (tvDrasaFenNumTitle == null) {
        break missingId;
      }

      id = R.id.tv_red_pocket_num_title2;
      TextView tvDrasaFenNumTitle2 = rootView.findViewById(id);
      if (tvDrasaFenNumTitle2 == null) {
        break missingId;
      }

      id = R.id.view_red_pocket_bg;
      ImageView viewDrasaFenBg = rootView.findViewById(id);
      if (viewDrasaFenBg == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, with pocketTitleGuideline ahead of
      // pocketContainer, and pass the root twice, as rootView and as pocketContainer.
      return new DrasaFenBinding((ConstraintLayout) rootView, btnDrasaFenRules, btnSendDrasaFen,
          etDrasaFenMoney, etDrasaFenNum, itemDrasaFenMoney, itemDrasaFenNum, ivDrasaFenIcon,
          pocketTitleGuideline, pocketContainer, tvCoinBalanceAmount, tvDrasaFenMoneyNotValid,
          tvDrasaFenMoneyTitle, tvDrasaFenMoneyTitle2, tvDrasaFenNumNotValid,
          tvDrasaFenNumTitle, tvDrasaFenNumTitle2, viewDrasaFenBg);
    }
    // id still holds the id of the failed lookup, and getResourceName gives its package:type/entry
    // form. The error surfaces as a NullPointerException, so code that handles a failed bind must
    // catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
