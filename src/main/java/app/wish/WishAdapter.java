/*
 * Lists Wish items with one row type, inflating the wish item layout and binding each row with
 * WishViewHolder.
 */
package app.wish;

import com.brivotec.domain.Wish;

import app.ui.adapter.DelegateAdapter;

public class WishAdapter extends DelegateAdapter<Wish, WishViewHolder> {

    public WishAdapter() {
        super();
        this.register(0, com.brivotec.wish.R.layout.layout_wish_item, WishViewHolder.class);
    }

    public boolean hasItems() {
        return !this.getItems().isEmpty();
    }
}
