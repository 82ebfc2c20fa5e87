/*
 * Base dialog fragment whose subclasses supply a layout and widget setup. onCreateView inflates
 * the layout into mRootView, then runs initWidgets and afterOnCreate. onActivityCreated later
 * sizes and styles the dialog window around that root: by default a bottom-anchored, transparent,
 * undimmed sheet, or full screen when isMatchWindow is set. Show and dismiss commit with state
 * loss allowed, and the class sits in the library's package so it can set DialogFragment's
 * package-private flags directly.
 */
package androidx.fragment.app;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivotec.iap.R;

import e.u.ui.ActivityHelper;

public abstract class SafeDialogFragment extends DialogFragment {
    public ViewGroup mRootView;
    public boolean isMatchWindow = false;

    public abstract int getContentLayout();

    public abstract void initWidgets(Bundle savedInstanceState);

    public void afterOnCreate() {
    }

    /**
     * Anchors the window to the bottom with a fully transparent background and a dim amount of 0,
     * so the content behind it is not darkened; subclasses override this to change the look.
     */
    public void changeWindowAttrs(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.UI_BottomDialog_Animation);
        window.setDimAmount(0);
    }

    /**
     * Reads mRootView, so it only works after onCreateView. Width is always match-parent, while
     * the height and the window attributes become match-parent only when isMatchWindow was set
     * before onActivityCreated.
     */
    public void changeWindowSize(Window window) {
        if (window != null) {
            ViewGroup.LayoutParams windowParams = mRootView.getLayoutParams();
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (isMatchWindow) {
                windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                android.view.WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                attrs.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attrs);
            }
            mRootView.setLayoutParams(windowParams);
        }
    }

    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(getContentLayout(), container, false);
    }

    /**
     * Passing true as the first argument dismisses the dialog the way dismissAllowingStateLoss()
     * does.
     */
    @Override
    public void dismiss() {
        dismissInternal(true, false);
    }

    /**
     * Returns null until onCreateView has set mRootView; the unchecked cast means a wrong T fails
     * with a ClassCastException at the caller.
     */
    public <T extends View> T findViewById(int id) {
        if (mRootView == null) {
            return null;
        }
        return (T) mRootView.findViewById(id);
    }

    /**
     * Final so the order is fixed: the root must exist before initWidgets looks up views, and the
     * inflated layout root must be a ViewGroup or the cast throws.
     */
    @Override
    @Nullable
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.mRootView = (ViewGroup) createContentView(layoutInflater, viewGroup);

        initWidgets(bundle);

        afterOnCreate();
        return this.mRootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // getDialog() is null when the fragment is not shown as a dialog; the size is applied
        // before the other window attributes.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            changeWindowSize(window);
            changeWindowAttrs(window);
        }
    }

    public boolean isFinishing() {
        return getActivity() != null && getActivity().isFinishing();
    }

    /**
     * Returns the host activity instead of the fragment's own context, so it is null while the
     * fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        ActivityHelper.release(this);
        super.onDestroyView();
    }

    /**
     * Adds the fragment and commits with state loss allowed, then returns the commit's back-stack
     * id, which is also kept in mBackStackId.
     */
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String str) {
        this.mDismissed = false;
        this.mShownByMe = true;
        transaction.add(this, str);
        this.mViewDestroyed = false;
        this.mBackStackId = transaction.commitAllowingStateLoss();
        return this.mBackStackId;
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String str) {
        this.mDismissed = false;
        this.mShownByMe = true;
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(this, str);
        beginTransaction.commitAllowingStateLoss();
    }
}
