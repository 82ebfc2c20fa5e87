/*
 * Creates, binds and pools item views for timeline items, keeping one stack of spare views per
 * view type. Subclasses supply the types and the holder factory. getView reuses the holder tagged
 * on a convertView or creates a new one, and bindView fills it and routes clicks to the shared
 * listener. recycle pushes views, obtain takes them back and trim halves every stack; these three
 * methods are synchronized on the recycler.
 */
package app.timeline;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.holder.BaseViewHolder;

import java.util.Stack;

/**
 * 一类view的回收池，保存回收view的栈
 * 利用地图的key存储不同view的type
 */

public abstract class ViewRecycler<M extends TimelineItem, V extends BaseViewHolder<M>> {

    /**
     * 存储不同view type的地图
     */
    public final SparseArray<Stack<View>> pools = new SparseArray<>();

    public ItemClickListener<M> listener;

    /**
     * getViewTypes is called from the constructor, so a subclass override runs before the
     * subclass's own fields are set and must not depend on them.
     */
    public ViewRecycler() {
        int[] types = getViewTypes();
        for (int i = 0; i < types.length; i++) {
            Stack<View> viewStack = new Stack<>();
            pools.put(types[i], viewStack);
        }
    }

    public abstract int getViewTypeCount();

    public View getView(M item, View convertView, ViewGroup parent) {
        View itemView = convertView;
        BaseViewHolder<M> holder;

        if (convertView == null) {
            holder = createViewHolder(parent, item);
            itemView = holder.itemView;
            // The holder is stored as the view's tag so a later convertView can be rebound without
            // creating a new holder.
            itemView.setTag(holder);
        } else {
            holder = (BaseViewHolder<M>) convertView.getTag();
        }

        bindView((V) holder, item);

        return itemView;
    }

    public int[] getViewTypes() {
        return new int[]{0};
    }

    /**
     * 绑定数据并设置点击监听
     */
    public void bindView(V holder, final M item) {
        // The index passed to the holder is fixed at -1.
        holder.attachItem(item, -1);

        // Each bind sets a new click listener that replaces the old one, so a click reports the
        // item bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });
    }

    public abstract V createViewHolder(ViewGroup parent, M item);


    /**
     * 回收view到池中，即加入到栈中
     */
    public synchronized void recycle(int type, View view) {
        if (pools.indexOfKey(type) < 0) {
            // Only types returned by getViewTypes have a stack, and any other type is rejected
            // with an Error.
            throw new Error("you are trying to add undefined type view to mCacheViews,please define the type in the XAdapter!");
        }
        Stack<View> viewStack = pools.get(type);
        viewStack.push(view);
    }

    public int getCachedCount() {
        int count = 0;
        int[] types = getViewTypes();
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            int itemCount = pools.get(type).size();
            count += itemCount;
        }
        return count;
    }

    /**
     * 将每个栈缩减到原来的一半（四舍五入）
     */
    public synchronized void trim() {
        int[] types = getViewTypes();
        for (int i = 0; i < types.length; i++) {
            int itemType = types[i];
            Stack<View> stack = pools.get(itemType);
            int originLen = stack.size();
            // Halves each stack, rounding up: 5 views keep 3, 4 keep 2, 1 keeps 1, and 0 stays 0.
            int newLen = (int) ((originLen / 2.0) + 0.5);

            while (stack.size() > newLen) {
                stack.pop();
            }

            pools.put(itemType, stack);
        }
    }

    /**
     * 从栈中取一个view
     */
    public synchronized View obtain(int type) {
        View value = null;
        // Returns null when that type's stack is empty, and the caller must then create a view.
        if (pools.get(type).size() > 0) {
            value = pools.get(type).pop();
        }

        return value;
    }
}
