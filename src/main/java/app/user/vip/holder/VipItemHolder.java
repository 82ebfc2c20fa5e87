/*
 * Binds one VIP row: Glide loads the item's extra field as the icon image, and label and suffix
 * fill the title and description.
 */
package app.user.vip.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.adapter.holder.BaseViewHolder;
import app.vip.VipUrlBuilder;

import com.share.max.R;

import com.bumptech.glide.Glide;

/**
 * Also the base of VipHeaderHolder, so these three view lookups run for the header layout as well.
 */
public class VipItemHolder extends BaseViewHolder<VipUrlBuilder> {
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;

    public VipItemHolder(@NonNull View itemView) {
        super(itemView);
        iconView = (ImageView) findView(R.id.iv_vip_icon);
        titleView = (TextView) findView(R.id.tv_vip_title);
        descView = (TextView) findView(R.id.tv_vip_desc);
    }

    @Override
    public void attachItem(VipUrlBuilder info, int position) {
        Glide.with(getContext()).load(info.extra).into(iconView);

        titleView.setText(info.label);
        descView.setText(info.suffix);
    }
}
