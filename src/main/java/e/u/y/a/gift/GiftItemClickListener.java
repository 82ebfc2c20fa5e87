/*
 * Callback for a gift tapped in a page grid, with that grid and position.
 */
package e.u.y.a.gift;

import androidx.recyclerview.widget.RecyclerView;

import app.gift.model.GiftInfo;

public interface GiftItemClickListener {
    void onItemClick(RecyclerView parentView, GiftInfo item, int position);
}
