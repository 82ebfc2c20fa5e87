/*
 * Base holder for RecyclerView rows. Subclasses override attachItem to bind one item, and
 * ItemAdapter calls it on each bind. The context field is captured once at construction and is
 * null when itemView is null, while getContext reads itemView on every call.
 */
package app.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <pre>
 *     desc   : viewHolder 基类 数据通过 attachItem 绑定到 holder
 * </pre>
 */
public class BaseViewHolder<D> extends RecyclerView.ViewHolder {

    public Context context;


    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView != null ? itemView.getContext() : null;
    }

    public void attachItem(D d, int position) {
    }

    public void onDetachFromParent() {

    }

    public void onAttachToParent() {

    }

    public <T extends View> T findView(int resId) {
        return itemView.findViewById(resId);
    }


    public void setOnClickListener(View.OnClickListener listener) {
        if (itemView != null) {
            itemView.setOnClickListener(listener);
        }
    }

    public Context getContext() {
        return itemView.getContext();
    }


}
