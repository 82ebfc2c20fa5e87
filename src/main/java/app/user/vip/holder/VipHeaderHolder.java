/*
 * Header row for the VIP list. It shows maxLevel and minLevel as "(max/min)"; e.g. max 10 and min
 * 3 give "(10/3)".
 */
package app.user.vip.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.vip.VipUrlBuilder;

import com.share.max.R;

public class VipHeaderHolder extends VipItemHolder {
    public TextView detailNumView;

    public VipHeaderHolder(@NonNull View itemView) {
        super(itemView);

        detailNumView = (TextView) findView(R.id.tv_vip_detail_num);
    }

    /**
     * Does not call super, so the icon, title and description from VipItemHolder stay unbound in
     * the header.
     */
    @Override
    public void attachItem(VipUrlBuilder b, int position) {
        int max = b.maxLevel;
        int min = b.minLevel;

        String subtitle = "(" + max + "/" + min + ")";
        detailNumView.setText(subtitle);
    }
}
