/*
 * Adapter that picks a view holder per item type: register maps a type id to a layout and holder
 * class, the type resolver maps each item to a type id, and createHolderFactory looks the factory
 * up by that id.
 */
package app.ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import app.ui.adapter2.LegacyAdapter;
import app.ui.adapter2.ViewHolderFactory;
import app.ui.adapter.holder.BaseViewHolder;
import app.ui.adapter.type.DefaultItemTypeResolver;
import app.ui.adapter.type.ItemTypeResolver;

public class DelegateAdapter<D, V extends BaseViewHolder<D>> extends LegacyAdapter<D, V> {
    public final SparseArray<ViewHolderFactory<V>> viewHolderCreators = new SparseArray<>();
    public ItemTypeResolver<D> typeResolver;

    public DelegateAdapter() {
        this(new DefaultItemTypeResolver());
    }

    public DelegateAdapter(ItemTypeResolver<D> resolver) {
        this.typeResolver = resolver;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a resolver, every item has type 0.
        return typeResolver != null ? typeResolver.getType(getItem(position)) : 0;
    }

    @Override
    public ViewHolderFactory<V> createHolderFactory(ViewGroup parent, int viewType) {
        // A type that was never registered gives null.
        return viewHolderCreators.get(viewType);
    }

    public DelegateAdapter<D, V> register(int type, @LayoutRes int layoutResid, Class<? extends BaseViewHolder> holderClass) {
        if (holderClass != null) {
            // A null holder class is ignored, and registering the same type again replaces its
            // factory.
            viewHolderCreators.put(type, new ViewHolderFactory<>(layoutResid, (Class<V>) holderClass));
        }
        return this;
    }

    public DelegateAdapter<D, V> setTypeResolver(ItemTypeResolver<D> typeResolver) {
        this.typeResolver = typeResolver;
        return this;
    }
}
