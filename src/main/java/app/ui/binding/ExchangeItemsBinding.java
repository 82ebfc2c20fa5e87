/*
 * Holds direct references to the views of one exchange screen so callers can use them without
 * repeated lookups. The static bind method searches a given root view for each required id in a
 * fixed order. It stops at the first id that yields null and reports that id in a
 * NullPointerException. Only when every lookup succeeds does it call the constructor, which stores
 * each reference in a final field; getRoot then returns the root container. The root and layout
 * fields are both set from the same view passed to bind, so they name one ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.TextDrawableView;

/**
 * Every field is public and final, so callers read the views directly and nothing can be rebound
 * after construction. Implementing ViewBinding obliges getRoot to return the top view of the bound
 * hierarchy.
 */
public final class ExchangeItemsBinding implements ViewBinding {
    /**
     * bgExchangeItem1 through bgExchangeItem5 are declared as plain View, so bind stores them
     * without a cast and accepts a view of any class with those ids.
     */
    @NonNull
    public final View bgExchangeItem1;
    @NonNull
    public final View bgExchangeItem2;
    @NonNull
    public final View bgExchangeItem3;
    @NonNull
    public final View bgExchangeItem4;
    @NonNull
    public final View bgExchangeItem5;
    /**
     * Declared as plain View like the backgrounds, so no cast can fail for this id.
     */
    @NonNull
    public final View bgTopView;
    /**
     * Typed as TextView, so bind casts the lookup result to TextView; changing the class in the
     * layout must be matched here and in bind.
     */
    @NonNull
    public final TextView btnExchangeAll;
    /**
     * The first four coin item buttons are TextDrawableView, and bind casts their lookups to that
     * class. A view of another class with the same id throws ClassCastException rather than being
     * reported as missing.
     */
    @NonNull
    public final TextDrawableView btnExchangeCoinItem1;
    @NonNull
    public final TextDrawableView btnExchangeCoinItem2;
    @NonNull
    public final TextDrawableView btnExchangeCoinItem3;
    @NonNull
    public final TextDrawableView btnExchangeCoinItem4;
    /**
     * Unlike the other four coin item buttons, this one is a plain TextView. bind casts it to
     * TextView, and that cast must follow any change of its declared type.
     */
    @NonNull
    public final TextView btnExchangeCoinItem5;
    /**
     * Always the same object as root, because bind passes its cast root view for both constructor
     * arguments.
     */
    @NonNull
    public final ConstraintLayout layout;
    /**
     * Set from the view given to bind after it is cast to ConstraintLayout, and returned by
     * getRoot.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextDrawableView tdvGameCoinCnt;
    /**
     * Like most of the tv fields, this is a TextDrawableView and must be one in the layout, or
     * bind fails at its cast.
     */
    @NonNull
    public final TextDrawableView tvCoinBalance;
    @NonNull
    public final TextDrawableView tvExchange1Coin;
    @NonNull
    public final TextDrawableView tvExchangeCoinItem1;
    @NonNull
    public final TextDrawableView tvExchangeCoinItem2;
    @NonNull
    public final TextDrawableView tvExchangeCoinItem3;
    @NonNull
    public final TextDrawableView tvExchangeCoinItem4;
    /**
     * One of the three fields typed as plain TextView, alongside btnExchangeAll and
     * btnExchangeCoinItem5.
     */
    @NonNull
    public final TextView tvExchangeEqual;
    @NonNull
    public final TextDrawableView tvExchangeNCoin;
    @NonNull
    public final TextDrawableView tvHelpCenter;
    /**
     * Both holder views are plain View, so bind only checks that they exist.
     */
    @NonNull
    public final View viewBottomHolder;
    @NonNull
    public final View viewTopHolder;

    /**
     * The parameters follow the field declaration order, with root first. bind passes them by
     * position, and many share a type. Swapping two same-typed arguments therefore still compiles
     * but attaches the wrong view to a field, so any new field must be added at the matching
     * position in both places.
     */
    public ExchangeItemsBinding(@NonNull ConstraintLayout root2, @NonNull View bgExchangeItem12,
            @NonNull View bgExchangeItem22, @NonNull View bgExchangeItem32, @NonNull View bgExchangeItem42, @NonNull View bgExchangeItem52,
            @NonNull View bgTopView2, @NonNull TextView btnExchangeAll2, @NonNull TextDrawableView btnExchangeCoinItem12,
            @NonNull TextDrawableView btnExchangeCoinItem22, @NonNull TextDrawableView btnExchangeCoinItem32, @NonNull TextDrawableView btnExchangeCoinItem42,
            @NonNull TextView btnExchangeCoinItem52, @NonNull ConstraintLayout layout2, @NonNull TextDrawableView tdvGameCoinCnt2,
            @NonNull TextDrawableView tvCoinBalance2, @NonNull TextDrawableView tvExchange1Coin2, @NonNull TextDrawableView tvExchangeCoinItem12,
            @NonNull TextDrawableView tvExchangeCoinItem22, @NonNull TextDrawableView tvExchangeCoinItem32, @NonNull TextDrawableView tvExchangeCoinItem42,
            @NonNull TextView tvExchangeEqual2, @NonNull TextDrawableView tvExchangeNCoin2, @NonNull TextDrawableView tvHelpCenter2,
            @NonNull View viewBottomHolder2, @NonNull View viewTopHolder2) {
        this.root = root2;
        this.bgExchangeItem1 = bgExchangeItem12;
        this.bgExchangeItem2 = bgExchangeItem22;
        this.bgExchangeItem3 = bgExchangeItem32;
        this.bgExchangeItem4 = bgExchangeItem42;
        this.bgExchangeItem5 = bgExchangeItem52;
        this.bgTopView = bgTopView2;
        this.btnExchangeAll = btnExchangeAll2;
        this.btnExchangeCoinItem1 = btnExchangeCoinItem12;
        this.btnExchangeCoinItem2 = btnExchangeCoinItem22;
        this.btnExchangeCoinItem3 = btnExchangeCoinItem32;
        this.btnExchangeCoinItem4 = btnExchangeCoinItem42;
        this.btnExchangeCoinItem5 = btnExchangeCoinItem52;
        this.layout = layout2;
        this.tdvGameCoinCnt = tdvGameCoinCnt2;
        this.tvCoinBalance = tvCoinBalance2;
        this.tvExchange1Coin = tvExchange1Coin2;
        this.tvExchangeCoinItem1 = tvExchangeCoinItem12;
        this.tvExchangeCoinItem2 = tvExchangeCoinItem22;
        this.tvExchangeCoinItem3 = tvExchangeCoinItem32;
        this.tvExchangeCoinItem4 = tvExchangeCoinItem42;
        this.tvExchangeEqual = tvExchangeEqual2;
        this.tvExchangeNCoin = tvExchangeNCoin2;
        this.tvHelpCenter = tvHelpCenter2;
        this.viewBottomHolder = viewBottomHolder2;
        this.viewTopHolder = viewTopHolder2;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers need no
     * cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Looks up each required child with findViewById, which searches rootView and its descendants.
     * The lookups run in the order of the nested checks, and a null at any step skips every later
     * lookup and falls through to the exception at the end. rootView must itself be a
     * ConstraintLayout, and each found view must be an instance of its declared type. Otherwise a
     * ClassCastException is thrown instead of the NullPointerException.
     */
    @NonNull
    public static ExchangeItemsBinding bind(@NonNull View rootView) {
        // holds the id of the view being looked up, reported if it is missing
        int id = R.id.bg_exchange_item1;
        // If bg_exchange_item1 is absent, id still holds its value when control reaches the
        // exception, so the message names it.
        View bgExchangeItem12 = rootView.findViewById(id);
        if (bgExchangeItem12 != null) {
            id = R.id.bg_exchange_item2;
            View bgExchangeItem22 = rootView.findViewById(id);
            if (bgExchangeItem22 != null) {
                id = R.id.bg_exchange_item3;
                View bgExchangeItem32 = rootView.findViewById(id);
                if (bgExchangeItem32 != null) {
                    id = R.id.bg_exchange_item4;
                    View bgExchangeItem42 = rootView.findViewById(id);
                    if (bgExchangeItem42 != null) {
                        id = R.id.bg_exchange_item5;
                        View bgExchangeItem52 = rootView.findViewById(id);
                        if (bgExchangeItem52 != null) {
                            id = R.id.bg_top_view;
                            View bgTopView2 = rootView.findViewById(id);
                            if (bgTopView2 != null) {
                                id = R.id.btn_exchange_all;
                                // The cast applies to the lookup result before the null check. A
                                // null passes the cast unchanged, so only a present view of
                                // another class fails here.
                                TextView btnExchangeAll2 = (TextView) rootView.findViewById(id);
                                if (btnExchangeAll2 != null) {
                                    id = R.id.btn_exchange_coin_item1;
                                    // From here on, each lookup reassigns id immediately before
                                    // searching, which keeps id equal to the lookup that failed.
                                    TextDrawableView btnExchangeCoinItem12 = (TextDrawableView) rootView.findViewById(id);
                                    if (btnExchangeCoinItem12 != null) {
                                        id = R.id.btn_exchange_coin_item2;
                                        TextDrawableView btnExchangeCoinItem22 = (TextDrawableView) rootView.findViewById(id);
                                        if (btnExchangeCoinItem22 != null) {
                                            id = R.id.btn_exchange_coin_item3;
                                            TextDrawableView btnExchangeCoinItem32 = (TextDrawableView) rootView.findViewById(id);
                                            if (btnExchangeCoinItem32 != null) {
                                                id = R.id.btn_exchange_coin_item4;
                                                TextDrawableView btnExchangeCoinItem42 = (TextDrawableView) rootView.findViewById(id);
                                                if (btnExchangeCoinItem42 != null) {
                                                    id = R.id.btn_exchange_coin_item5;
                                                    TextView btnExchangeCoinItem52 = (TextView) rootView.findViewById(id);
                                                    if (btnExchangeCoinItem52 != null) {
                                                        // The cast of rootView does not touch id and runs
                                                        // only after the first twelve lookups have
                                                        // succeeded. A rootView that is not a
                                                        // ConstraintLayout therefore throws
                                                        // ClassCastException at this point rather than
                                                        // earlier.
                                                        ConstraintLayout layout2 = (ConstraintLayout) rootView;
                                                        id = R.id.tdv_game_coin_cnt;
                                                        TextDrawableView tdvGameCoinCnt2 = (TextDrawableView) rootView.findViewById(id);
                                                        if (tdvGameCoinCnt2 != null) {
                                                            id = R.id.tv_coin_balance;
                                                            TextDrawableView tvCoinBalance2 = (TextDrawableView) rootView.findViewById(id);
                                                            if (tvCoinBalance2 != null) {
                                                                id = R.id.tv_exchange_1_coin;
                                                                TextDrawableView tvExchange1Coin2 = (TextDrawableView) rootView.findViewById(id);
                                                                if (tvExchange1Coin2 != null) {
                                                                    id = R.id.tv_exchange_coin_item1;
                                                                    TextDrawableView tvExchangeCoinItem12 = (TextDrawableView) rootView.findViewById(id);
                                                                    if (tvExchangeCoinItem12 != null) {
                                                                        id = R.id.tv_exchange_coin_item2;
                                                                        TextDrawableView tvExchangeCoinItem22 = (TextDrawableView) rootView.findViewById(id);
                                                                        if (tvExchangeCoinItem22 != null) {
                                                                            id = R.id.tv_exchange_coin_item3;
                                                                            TextDrawableView tvExchangeCoinItem32 = (TextDrawableView) rootView.findViewById(id);
                                                                            if (tvExchangeCoinItem32 != null) {
                                                                                id = R.id.tv_exchange_coin_item4;
                                                                                TextDrawableView tvExchangeCoinItem42 = (TextDrawableView) rootView.findViewById(id);
                                                                                if (tvExchangeCoinItem42 != null) {
                                                                                    id = R.id.tv_exchange_equal;
                                                                                    // Cast to TextView, not TextDrawableView, matching
                                                                                    // the declared type of tvExchangeEqual.
                                                                                    TextView tvExchangeEqual2 = (TextView) rootView.findViewById(id);
                                                                                    if (tvExchangeEqual2 != null) {
                                                                                        id = R.id.tv_exchange_n_coin;
                                                                                        TextDrawableView tvExchangeNCoin2 = (TextDrawableView) rootView.findViewById(id);
                                                                                        if (tvExchangeNCoin2 != null) {
                                                                                            id = R.id.tv_help_center;
                                                                                            TextDrawableView tvHelpCenter2 = (TextDrawableView) rootView.findViewById(id);
                                                                                            if (tvHelpCenter2 != null) {
                                                                                                id = R.id.view_bottom_holder;
                                                                                                View viewBottomHolder2 = rootView.findViewById(id);
                                                                                                if (viewBottomHolder2 != null) {
                                                                                                    id = R.id.view_top_holder;
                                                                                                    // The last of twenty-four lookups. If only this view
                                                                                                    // is missing, the exception names view_top_holder.
                                                                                                    View viewTopHolder2 = rootView.findViewById(id);
                                                                                                    if (viewTopHolder2 != null) {
                                                                                                        // Reached only when all twenty-four lookups returned
                                                                                                        // non-null. layout2 is passed twice, first as root
                                                                                                        // and again as layout, which fills the remaining two
                                                                                                        // of the twenty-six fields.
                                                                                                        return new ExchangeItemsBinding(layout2, bgExchangeItem12,
                                                                                                            bgExchangeItem22, bgExchangeItem32, bgExchangeItem42, bgExchangeItem52, bgTopView2, btnExchangeAll2,
                                                                                                            btnExchangeCoinItem12, btnExchangeCoinItem22, btnExchangeCoinItem32, btnExchangeCoinItem42, btnExchangeCoinItem52,
                                                                                                            layout2, tdvGameCoinCnt2, tvCoinBalance2, tvExchange1Coin2, tvExchangeCoinItem12,
                                                                                                            tvExchangeCoinItem22, tvExchangeCoinItem32, tvExchangeCoinItem42, tvExchangeEqual2, tvExchangeNCoin2,
                                                                                                            tvHelpCenter2, viewBottomHolder2, viewTopHolder2);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null, with id holding that lookup's id. For example, if
        // the five backgrounds and bg_top_view are found but btn_exchange_all is not, id was last
        // set to R.id.btn_exchange_all and that name is reported. getResourceName returns the
        // package:type/entry form and throws Resources.NotFoundException for an id these resources
        // do not know.
        String resourceName = rootView.getResources().getResourceName(id);
        // Only one missing id is reported per call, even when later ids are also missing, because
        // the search stops at the first null.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
