/*
 * Callback for a click on a gift's view, passing the view and its gift.
 */
package e.u.y.a.gift;

import android.view.View;

import app.gift.model.GiftInfo;

public interface GiftViewClickListener {
    void onClick(View view, GiftInfo gift);
}
