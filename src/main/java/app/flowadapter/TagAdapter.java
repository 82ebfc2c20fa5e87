/*
 * Abstract contract that supplies tag data and views to a flow layout by position and tracks
 * selection through the onSelected, onUnselected and isSelected hooks.
 */
package app.flowadapter;

import android.view.View;

import com.brivotec.chat.widgets.flowlayout.FlowLayout;

import java.util.HashSet;

public abstract class TagAdapter<T> {

    public abstract int getCount();

    public abstract View getView(FlowLayout parent, int position, T t);

    public abstract T getItem(int position);

    public abstract void onSelected(int position, View view);

    public abstract void onUnselected(int position, View view);

    public abstract boolean isSelected(int position, T t);

    /**
     * Declares no methods, so it only marks the listener type.
     */
    public interface OnDataChangedListener {
    }

    public abstract void setOnDataChangedListener(OnDataChangedListener listener);

    @Deprecated
    public abstract HashSet<Integer> getPreCheckedList();

}
