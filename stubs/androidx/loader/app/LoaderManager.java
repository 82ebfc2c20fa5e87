// Stand-in for androidx.loader's LoaderManager: one per owner; starts each loader on a background thread and
// hands its data to the callbacks on the main thread, then resets and frees it when the loader is destroyed.
package androidx.loader.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.lifecycle.LifecycleOwner;
import androidx.loader.content.Loader;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoaderManager {
    private static final Map<LifecycleOwner, LoaderManager> sManagers = new WeakHashMap<>();
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private static final class LoaderInfo<D> {
        final Loader<D> loader;
        final LoaderCallbacks<D> callbacks;
        D data;
        boolean delivered;
        boolean destroyed;

        LoaderInfo(Loader<D> loader, LoaderCallbacks<D> callbacks) {
            this.loader = loader;
            this.callbacks = callbacks;
        }
    }

    private final SparseArray<LoaderInfo<?>> mLoaders = new SparseArray<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The library keeps its manager in the owner's ViewModelStore, so it outlives configuration
     * changes, and starts, stops and destroys loaders with the owner's lifecycle; this stub only
     * caches it per owner.
     */
    public static LoaderManager getInstance(LifecycleOwner owner) {
        synchronized (sManagers) {
            LoaderManager manager = sManagers.get(owner);
            if (manager == null) {
                manager = new LoaderManager();
                sManagers.put(owner, manager);
            }
            return manager;
        }
    }

    @SuppressWarnings("unchecked")
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        LoaderInfo<D> info = (LoaderInfo<D>) mLoaders.get(id);
        if (info != null) {
            // The library swaps in the new callbacks here; this stub keeps the first ones for
            // later delivery.
            if (info.delivered) {
                callbacks.onLoadFinished(info.loader, info.data);
            }
            return info.loader;
        }
        LoaderInfo<D> created = new LoaderInfo<>(callbacks.onCreateLoader(id, args), callbacks);
        mLoaders.put(id, created);
        sExecutor.execute(() -> {
            D data = created.loader.loadInBackground();
            mHandler.post(() -> deliver(created, data));
        });
        return created.loader;
    }

    private <D> void deliver(LoaderInfo<D> info, D data) {
        if (info.destroyed) {
            info.loader.onReleaseResources(data);
            return;
        }
        info.data = data;
        info.delivered = true;
        info.callbacks.onLoadFinished(info.loader, data);
    }

    public void destroyLoader(int id) {
        LoaderInfo<?> info = mLoaders.get(id);
        if (info != null) {
            mLoaders.remove(id);
            reset(info);
        }
    }

    private <D> void reset(LoaderInfo<D> info) {
        info.destroyed = true;
        if (info.delivered) {
            info.callbacks.onLoaderReset(info.loader);
            info.loader.onReleaseResources(info.data);
        }
    }
}
