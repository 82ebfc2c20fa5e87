/*
 * Base adapter for a flow layout of tags. Subclasses supply the view for each item, while the base
 * class holds the data list and a set of selected positions. By default no item can be selected,
 * and the selection callbacks only write to the log.
 */
package app.widget.tag;

import android.util.Log;
import android.view.View;

import com.brivotec.chat.widgets.flowlayout.FlowLayout;

import java.util.HashSet;
import java.util.List;

/**
 * 步骤1：写一个Adapter，继承之，返回数据的大小，和生成的View；
 */
public abstract class TagAdapter<T>
{
    public List<T> dataList;
    public HashSet<Integer> selectedSet = new HashSet<>();

    public TagAdapter(List<T> dataList){
        this.dataList = dataList;
    }

    public int getCount()
    {
        // A null list counts as empty; getItem has no such guard.
        return dataList == null ? 0 : dataList.size();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setOnDataChangedListener(OnDataChangedListener listener) {

    }

    public interface OnDataChangedListener{

    }

    public boolean canSelect(int position, T t) {
        return false;
    }

    public void onSelected(int position, View view) {
        Log.d("zhy", "onSelected " + position);
    }

    public void onUnselected(int position, View view) {
        Log.d("zhy", "unSelected " + position);
    }

    @Deprecated
    public HashSet<Integer> getSelectedSet() {
        return this.selectedSet;
    }
}
