/*
 * Store page for sending goods to another user. It extends the main store page, so it keeps that
 * page's balance loading and recharge receiver, but it uses its own layout and hides both
 * right-hand views. The target user travels in the fragment arguments under "user" and is shown as
 * a header with a name and an avatar.
 */
package com.brivotec.store.goods.send;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.store.ToolCategory;
import com.bumptech.glide.Glide;
import com.brivotec.store.R;
import com.brivotec.store.goods.store.StoreFragment;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.user.domain.User;

public class SendGoodsFragment extends StoreFragment {
    public User user;

    /**
     * Use this factory instead of the constructor. The user goes into the arguments bundle, so it
     * is available again when the system recreates the fragment from its arguments.
     */
    public static SendGoodsFragment newInstance(User user) {
        SendGoodsFragment fragment = new SendGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        // This layout must also contain every view id that the base initWidgets looks up, such as
        // the back button, tabs, pager and right-hand views, or those lookups return null.
        return R.layout.store_send_goods_fragment;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // The arguments are read before the base setup runs. A missing bundle or user leaves user
        // null, and the header is then left as the layout sets it rather than failing.
        if (getArguments() != null) {
            this.user = getArguments().getParcelable("user");
        }

        super.initWidgets(savedInstanceState);
        CircleImageView avatar = (CircleImageView) findViewById(R.id.iv_user_avatar);
        TextView name = (TextView) findViewById(R.id.tv_user_name);
        if (this.user != null) {
            // The store_send_to string is used as a format pattern, and the nickname fills its
            // placeholder.
            name.setText(String.format(getString(R.string.store_send_to), user.nickname));
            Glide.with(avatar).load(user.email).into(avatar);
        }
    }

    @Override
    public ToolCategory getTabType() {
        return ToolCategory.SEND_GOODS;
    }

    @Override
    public void setupRightAction() {
        rightText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
    }
}
