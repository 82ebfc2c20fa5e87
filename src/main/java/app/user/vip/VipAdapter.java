/*
 * Lists VipUrlBuilder items and picks each row's layout from the item's currentLevel. A value of
 * -1 gets the header layout and holder, and 0 gets the plain item.
 */
package app.user.vip;

import app.ui.adapter.DelegateAdapter;
import app.user.vip.holder.VipHeaderHolder;
import app.user.vip.holder.VipItemHolder;
import app.vip.VipUrlBuilder;

import com.share.max.R;

public class VipAdapter extends DelegateAdapter<VipUrlBuilder, VipItemHolder> {
    public VipAdapter() {
        super();
        setTypeResolver(b -> b.currentLevel);
        register(-1, R.layout.item_user_vip_header, VipHeaderHolder.class);
        register(0, R.layout.item_user_vip, VipItemHolder.class);
    }
}
