/*
 * Resolves the red pocket create dialog's views once from its ConstraintLayout root and keeps them
 * in final fields. The dialog code then reads the amount and count inputs, their messages, the
 * balance and the buttons without further lookups.
 */
package app.core.chat.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

/**
 * The views of the red pocket create dialog (dialog_red_pocket_create), under its root.
 */
public final class DialogRedPocketCreateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView tvCoinBalanceAmount;
    @NonNull
    public final TextView btnSendDrasaFen;
    @NonNull
    public final ImageView ivDrasaFenBg;
    @NonNull
    public final ImageView ivDrasaFenTitle;
    @NonNull
    public final EditText etDrasaFenMoney;
    @NonNull
    public final TextView tvDrasaFenMoneyTitle2;
    @NonNull
    public final TextView tvDrasaFenMoneyNotValid;
    @NonNull
    public final EditText etDrasaFenNum;
    @NonNull
    public final TextView tvDrasaFenNumTitle2;
    @NonNull
    public final TextView tvDrasaFenNumNotValid;
    @NonNull
    public final ImageView btnDrasaFenRules;
    @NonNull
    public final LinearLayout layoutDrasaFenContent;

    /**
     * Every lookup happens here, at construction, with nothing deferred. findViewById searches the
     * root and all its descendants by id. It returns null for an id that the layout lacks, and
     * that null is stored in the field as is.
     */
    public DialogRedPocketCreateBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.tvCoinBalanceAmount = rootView.findViewById(R.id.tv_coin_balance_amount);
        this.btnSendDrasaFen = rootView.findViewById(R.id.btn_send_drasa_fen);
        this.ivDrasaFenBg = rootView.findViewById(R.id.iv_drasa_fen_bg);
        this.ivDrasaFenTitle = rootView.findViewById(R.id.iv_drasa_fen_title);
        // The money and number inputs each come with a second title view and a not-valid message
        // view. They are bound next to each other so each input's group reads together.
        this.etDrasaFenMoney = rootView.findViewById(R.id.et_drasa_fen_money);
        this.tvDrasaFenMoneyTitle2 = rootView.findViewById(R.id.tv_drasa_fen_money_title2);
        this.tvDrasaFenMoneyNotValid = rootView.findViewById(R.id.tv_drasa_fen_money_not_valid);
        this.etDrasaFenNum = rootView.findViewById(R.id.et_drasa_fen_num);
        this.tvDrasaFenNumTitle2 = rootView.findViewById(R.id.tv_drasa_fen_num_title2);
        this.tvDrasaFenNumNotValid = rootView.findViewById(R.id.tv_drasa_fen_num_not_valid);
        this.btnDrasaFenRules = rootView.findViewById(R.id.btn_drasa_fen_rules);
        this.layoutDrasaFenContent = rootView.findViewById(R.id.layout_drasa_fen_content);
    }

    /**
     * bind takes the ConstraintLayout itself, so no cast is needed. It only wraps the constructor.
     */
    @NonNull
    public static DialogRedPocketCreateBinding bind(@NonNull ConstraintLayout rootView) {
        return new DialogRedPocketCreateBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
