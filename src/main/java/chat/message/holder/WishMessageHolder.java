/*
 * Binds a wish message by delegating to an embedded WishViewHolder. It tags that holder with the
 * chat source, refreshes its buttons and zeroes its margins.
 */
package chat.message.holder;

import android.view.View;
import android.widget.FrameLayout;

import com.brivotec.p2p.message.R;

import app.wish2.WishTag;
import app.wish.WishViewHolder;

public class WishMessageHolder extends BaseMessageHolder<WishTag> {

    public WishViewHolder wishView;

    public WishMessageHolder(View itemView) {
        super(itemView);
        this.maskView = this.findView(R.id.mask_container_view);
        this.wishView = new WishViewHolder(itemView.findViewById(R.id.view_wish_item));
    }

    @Override
    public void attachItem(WishTag wishTag, int pos) {
        super.attachItem(wishTag, pos);
        this.wishView.attachItem(wishTag.wish, pos);
        this.wishView.setSource("chat");
        this.wishView.refreshButtons();
        // The cast needs the wish view's layout params to be FrameLayout params. Margins,
        // including start and end, are reset on every bind.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.wishView.itemView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.setMarginStart(0);
        layoutParams.setMarginEnd(0);
        this.wishView.itemView.setLayoutParams(layoutParams);
    }
}
