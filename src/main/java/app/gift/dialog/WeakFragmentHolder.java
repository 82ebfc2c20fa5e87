/*
 * Wraps a non-null gifts dialog fragment in a WeakReference; a null fragment is ignored.
 */
package app.gift.dialog;

import com.brivotec.gift.sdk.GiftsDialogFragment;

import java.lang.ref.WeakReference;

public class WeakFragmentHolder {
    public void keepWeakReference(GiftsDialogFragment fragment) {
        if (fragment != null) {
            new WeakReference<>(fragment);
        }
    }
}
