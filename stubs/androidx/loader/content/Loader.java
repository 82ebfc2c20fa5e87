// Stand-in for androidx.loader's Loader: loads its data away from the main thread for a LoaderManager.
package androidx.loader.content;

import android.content.Context;

public abstract class Loader<D> {
    private final Context mContext;

    public Loader(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return mContext;
    }

    /** Runs on a background thread. */
    public abstract D loadInBackground();

    /** Frees data that was delivered and is no longer used. */
    public void onReleaseResources(D data) {
    }
}
