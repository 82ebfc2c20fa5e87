/*
 * Abstract adapter over a list of V items that hands the context and list to BaseAdapter
 * unchanged.
 */
package feedback;

import android.content.Context;

import app.widget.pager.BaseAdapter;

import java.util.List;

public abstract class BaseImageAdapter<V> extends BaseAdapter<V> {

    public BaseImageAdapter(Context context, List<V> items) {
        super(context, items);
    }
}
