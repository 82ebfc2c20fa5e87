/*
 * Image pager adapter over string items that can remove a tab and refresh the pager.
 */
package ui.tabs.pager;

import android.content.Context;

import java.util.List;

public class StringTabAdapter extends ImageTabAdapter<String> {
    public StringTabAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public int getItemPosition(Object object) {
        // Items no longer in the list report POSITION_NONE, so after notifyDataSetChanged the
        // pager drops the page of a removed tab.
        int pos = items.indexOf(object);
        return pos == -1 ? POSITION_NONE : pos;
    }

    public void removeTab(int pos){
        items.remove(pos);
        notifyDataSetChanged();
    }
}
