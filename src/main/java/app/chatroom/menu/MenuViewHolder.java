/*
 * Renders one MenuItem row: icon, title, an optional right-hand switch or cool-time icon, and a
 * red point. Since the holder is rebound for different items, attachItem resets every view it
 * changes on each call.
 */
package app.chatroom.menu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;

import app.ui.adapter.holder.BaseViewHolder;

public class MenuViewHolder extends BaseViewHolder<MenuItem> {
    public MenuItem item;
    public ImageView iconView;
    public TextView nameView;
    public ImageView switchView;
    public View redPointView;
    /**
     * Saved from the layout because the cool-down branch swaps the switch image, and later binds
     * in the toggle branch must put the original back.
     */
    private final Drawable switchDrawable;

    public MenuViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) findView(R.id.iv_menu_icon);
        nameView = (TextView) findView(R.id.tv_menu_name);
        switchView = (ImageView) findView(R.id.iv_menu_switch);
        switchDrawable = switchView.getDrawable();
        redPointView = findView(R.id.view_red_point);
    }

    @Override
    public void attachItem(MenuItem item, int position) {
        this.item = item;
        iconView.setImageResource(item.iconRes);
        nameView.setText(item.titleRes);

        // The alpha is reset first because a reused holder may still be dimmed from a cool-down
        // item.
        iconView.setAlpha(1.0f);
        // Cool-down takes priority, so a cooling item shows the cool-time icon even if it also has
        // a toggle state.
        if (item.inCoolDown) {
            iconView.setAlpha(0.3f);
            switchView.setVisibility(View.VISIBLE);
            switchView.setImageResource(R.drawable.ic_menu_cool_time);
        } else if (this.item.hasToggleState()) {
            switchView.setVisibility(View.VISIBLE);
            switchView.setImageDrawable(switchDrawable);
            // The selected state shows on when toggleState is 1 and off when it is 0.
            switchView.setSelected(this.item.isSelected());
        } else {
            switchView.setVisibility(View.GONE);
        }

        // The visible field controls only this red point, not the row itself.
        redPointView.setVisibility(this.item.visible ? View.VISIBLE : View.GONE);
    }

}
