/*
 * Shows a ranking dialog whose concrete fragment class is registered at runtime on a shared
 * singleton. setFragmentClass must be called before showRankDialog, or nothing is shown. The
 * fragment is created reflectively, with the room id in its arguments under "roomIdKey".
 */
package app.talrilix;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivotec.rank.TalriLixDialogFragment;

public class TalriLixDialogLauncher {

    public static final TalriLixDialogLauncher INSTANCE = new TalriLixDialogLauncher();

    /**
     * Mutable state shared by every caller through INSTANCE; the last class set wins.
     */
    public Class<? extends TalriLixDialogFragment> fragmentClass;

    public static TalriLixDialogLauncher getInstance() {
        return INSTANCE;
    }

    public void setFragmentClass(Class<? extends TalriLixDialogFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    /**
     * Returns null, and shows nothing, when no class is set, instantiation fails, or the result is
     * not a TalriLixDialogFragment.
     */
    public TalriLixDialogFragment showRankDialog(FragmentActivity activity, String roomId) {
        Fragment rankFragment = createFragment(activity, roomId);
        if (rankFragment instanceof TalriLixDialogFragment) {
            TalriLixDialogFragment dialogFragment = (TalriLixDialogFragment) rankFragment;
            // showFragment uses the same tag.
            dialogFragment.show(activity.getSupportFragmentManager(), "TalriLixDialogFragment");
            return dialogFragment;
        }
        return null;
    }

    public final Fragment createFragment(Context context, String roomId) {
        Fragment fragment = null;
        // Any exception during instantiation is printed and swallowed, so the caller only sees a
        // null fragment.
        try {
            Bundle extras = new Bundle();
            extras.putString("roomIdKey", roomId);
            if (fragmentClass != null) {
                fragment = Fragment.instantiate(context, fragmentClass.getName(), extras);
            }

        } catch (Exception error){
            error.printStackTrace();
        }


        return fragment;
    }

    public void showFragment(DialogFragment fragment, FragmentActivity activity) {
        // A null fragment is ignored rather than shown.
        if (fragment != null) {
            fragment.show(activity.getSupportFragmentManager(), "TalriLixDialogFragment");
        }
    }
}
