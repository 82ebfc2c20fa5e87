/*
 * Resolves the game recharge fragment's views once from its LinearLayout root and holds them in
 * final fields. This covers the coin counts, the exchange texts and buttons, and the help center
 * text, so the fragment reads them without further lookups.
 */
package app.core.layout.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

/**
 * The views of fragment_recharge_game, under its root.
 */
public final class FragmentRechargeGameBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView tdvGameCoinCnt;
    @NonNull
    public final TextView tvCoinBalance;
    @NonNull
    public final TextView tvExchange1Coin;
    @NonNull
    public final TextView tvExchangeNCoin;
    @NonNull
    public final TextView btnExchangeAll;
    /**
     * The five item buttons are plain Views. Any view type in the layout fits them, but anything
     * beyond View's own methods, such as click listeners or visibility, needs a cast.
     */
    @NonNull
    public final View btnExchangeCoinItem1;
    @NonNull
    public final View btnExchangeCoinItem2;
    @NonNull
    public final View btnExchangeCoinItem3;
    @NonNull
    public final View btnExchangeCoinItem4;
    @NonNull
    public final View btnExchangeCoinItem5;
    @NonNull
    public final TextView tvExchangeCoinItem1;
    @NonNull
    public final TextView tvExchangeCoinItem2;
    @NonNull
    public final TextView tvExchangeCoinItem3;
    @NonNull
    public final TextView tvExchangeCoinItem4;
    @NonNull
    public final TextView tvHelpCenter;

    public FragmentRechargeGameBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // tdvGameCoinCnt keeps its tdv prefix but is bound as a plain TextView.
        this.tdvGameCoinCnt = rootView.findViewById(R.id.tdv_game_coin_cnt);
        this.tvCoinBalance = rootView.findViewById(R.id.tv_coin_balance);
        this.tvExchange1Coin = rootView.findViewById(R.id.tv_exchange_1_coin);
        this.tvExchangeNCoin = rootView.findViewById(R.id.tv_exchange_n_coin);
        this.btnExchangeAll = rootView.findViewById(R.id.btn_exchange_all);
        this.btnExchangeCoinItem1 = rootView.findViewById(R.id.btn_exchange_coin_item1);
        this.btnExchangeCoinItem2 = rootView.findViewById(R.id.btn_exchange_coin_item2);
        this.btnExchangeCoinItem3 = rootView.findViewById(R.id.btn_exchange_coin_item3);
        this.btnExchangeCoinItem4 = rootView.findViewById(R.id.btn_exchange_coin_item4);
        this.btnExchangeCoinItem5 = rootView.findViewById(R.id.btn_exchange_coin_item5);
        // Labels exist here for items one to four only. Item five has a button field but no label
        // field in this binding.
        this.tvExchangeCoinItem1 = rootView.findViewById(R.id.tv_exchange_coin_item1);
        this.tvExchangeCoinItem2 = rootView.findViewById(R.id.tv_exchange_coin_item2);
        this.tvExchangeCoinItem3 = rootView.findViewById(R.id.tv_exchange_coin_item3);
        this.tvExchangeCoinItem4 = rootView.findViewById(R.id.tv_exchange_coin_item4);
        this.tvHelpCenter = rootView.findViewById(R.id.tv_help_center);
    }

    @NonNull
    public static FragmentRechargeGameBinding bind(@NonNull View rootView) {
        // bind casts the root to LinearLayout. A root of any other type throws a
        // ClassCastException before any lookup runs.
        return new FragmentRechargeGameBinding((LinearLayout) rootView);
    }

    /**
     * getRoot narrows ViewBinding's View return type to LinearLayout, so callers can use
     * LinearLayout methods without casting.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
