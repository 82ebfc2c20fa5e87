/*
 * Creates each holder by asking the subclass for a ViewHolderFactory per view type, and returns a
 * null holder when that factory is null.
 */
package app.ui.adapter2;

import android.view.ViewGroup;

import app.ui.adapter.holder.BaseViewHolder;

/**
 * <pre>
 *     desc   : 风格同 ItemAdapter
 * </pre>
 */
@Deprecated
public abstract class LegacyAdapter<D, V extends BaseViewHolder<D>> extends ItemAdapter<D, V> {



    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderFactory<V> viewHolderFactory = createHolderFactory(parent, viewType);
        return viewHolderFactory!=null?viewHolderFactory.createHolder(parent):null;
    }

    public abstract ViewHolderFactory<V> createHolderFactory(ViewGroup parent, int viewType);
}
