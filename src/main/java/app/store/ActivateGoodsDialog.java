/*
 * Shows a confirmation dialog for activating goods, with an optional title and with cancel and
 * confirm buttons. initWidgets reads the title only once, when it wires the views, so the title
 * must be set before that. The confirm callback is read at click time. Both buttons dismiss the
 * dialog, and confirm then calls the callback if one is set.
 */
package app.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivotec.store.R;

import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;

public class ActivateGoodsDialog extends BaseDialog3 {

    public String titleText = "";
    public View.OnClickListener activateListener = null;

    public ActivateGoodsDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_dialog_goods_activate;
    }

    @Override
    public void initWidgets() {
        TextView titleView = findViewById(R.id.store_tv_activate_title);
        // An empty title keeps whatever text the layout already defines.
        if (!TextUtils.isEmpty(this.titleText)) {
            titleView.setText(titleText);
        }

        findViewById(R.id.store_btn_activate_cancel).setOnClickListener(view -> DialogUtils.dismissDialog(this));

        findViewById(R.id.store_btn_activate_yes).setOnClickListener(v -> {
            DialogUtils.dismissDialog(this);
            if (activateListener != null) {
                activateListener.onClick(v);
            }
        });
    }

    public void setActivateListener(View.OnClickListener listener) {
        this.activateListener = listener;
    }
}
