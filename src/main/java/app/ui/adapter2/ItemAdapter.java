/*
 * Keeps the row data in a list and passes each bound item to its holder's attachItem. Every change
 * to the list is followed by a RecyclerView notify call, so the adapter's view of the data stays
 * in step. Binding also installs a click listener that reports the item and its current position
 * to itemClickListener. The alias methods (addItems, addAll, clear, clearAll, inflate,
 * inflateView) only forward to the suffixed methods, so changes belong in those.
 */
package app.ui.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import e.u.ui.CollectionUtils;
import e.u.ui.ViewClickListener;
import app.ui.adapter.holder.BaseViewHolder;
import e.u.ui.callback.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : RecyclerView 适配器基类 维护数据列表并分发条目点击
 * </pre>
 */
public abstract class ItemAdapter<D, V extends BaseViewHolder<D>> extends RecyclerView.Adapter<V> {
    /**
     * The list is public and getItems returns this same instance, so changes made through it skip
     * the notify calls and need their own notification.
     */
    public final List<D> items = new ArrayList<D>();
    public ItemClickListener<D> itemClickListener;

    public void addFirst(D item) {
        if (item != null) {
            items.add(0, item);
            // The null check keeps nulls out of the list, and the single insert at 0 shifts every
            // later row down by one.
            notifyItemRangeInserted(0, 1);
        }
    }

    public void addAll2(List<D> modules) {
        if(CollectionUtils.isNotEmpty(modules)){
            int oldSize = items.size();
            items.addAll(modules);
            int newSize = items.size();
            // Equal sizes mean the list was empty before the add, so a full refresh is used; for
            // example, 3 existing items plus 2 new ones gives notifyItemRangeInserted(3, 2).
            if (newSize==modules.size()){
                notifyDataSetChanged();
            }else {
                notifyItemRangeInserted(oldSize,modules.size());
            }

        }
    }

    public void addItems(List<D> modules) {
        addAll2(modules);
    }

    public void addAll(List<D> modules) {
        addAll2(modules);
    }

    public void addAllFirst(List<D> modules) {
        if(CollectionUtils.isNotEmpty(modules)){
            items.addAll(0,modules);
            notifyItemRangeInserted(0,modules.size());
        }
    }

    public void addLast(D module) {
        if (module != null) {
            int oldSize = items.size();
            items.add(module);
            notifyItemRangeInserted(oldSize, 1);
        }
    }

    /**
     * Out-of-range indexes return null instead of throwing, so onBindViewHolder may pass a null
     * item to attachItem.
     */
    public D getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clear3() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clear3();
    }

    public void clearAll() {
        clear3();
    }

    public List<D> getItems() {
        return items;
    }

    public D getFirstItem() {
        return items.size() > 0 ? items.get(0) : null;
    }

    public D getLastItem() {
        int size = items.size();
        return size >= 1 ? items.get(size - 1) : null;
    }

    /**
     * Passing false for attachToRoot uses parent only for layout params and leaves it to
     * RecyclerView to add the view.
     */
    public View inflate2(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public View inflate(int layoutId, ViewGroup parent) {
        return inflate2(layoutId, parent);
    }

    public View inflateView(int layoutId, ViewGroup parent) {
        return inflate2(layoutId, parent);
    }

    @Override
    public void onBindViewHolder(final V holder, final int position) {
        if (holder != null) {
            // The module captured here is the one the click listener reports, even if the list
            // changes later.
            D module = getItem(position);
            holder.attachItem(module, position);
            bindClickListener(holder, module, position);
        }
    }

    /**
     * List.remove(Object) drops only the first equal element, and a full refresh is sent because
     * its index is not tracked.
     */
    public void removeItem(D item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener<D> listener) {
        this.itemClickListener = listener;
    }



    /**
     * The position is read from the holder at click time. The listener is read at click time, so a later
     * setOnItemClickListener still takes effect.
     */
    public void bindClickListener(final V holder, final D module, final int position) {
        if (holder != null && holder.itemView != null) {
            holder.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    ItemClickListener<D> listener = itemClickListener;
                    if (listener != null) {
                        int current = holder.getAdapterPosition();
                        listener.onClick(module, current != RecyclerView.NO_POSITION ? current : position);
                    }
                }
            });
        }
    }

    /**
     * Invalid positions are ignored, so a stale index does nothing rather than throwing.
     */
    public void remove(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }

    }
}
