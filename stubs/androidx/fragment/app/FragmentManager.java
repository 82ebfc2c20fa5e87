// Stand-in for androidx.fragment's FragmentManager: keeps the fragments added to an activity (or to a parent
// fragment), puts their views into their containers, and moves them through their lifecycle with the host.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity mHost;
    private final Fragment mParent;
    final List<Fragment> mAdded = new ArrayList<>();
    private final List<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = this::executePendingTransactions;
    private int mState = Fragment.INITIALIZING;
    private boolean mStateSaved;
    private boolean mDestroyed;

    FragmentManager(FragmentActivity host) {
        mHost = host;
        mParent = null;
    }

    FragmentManager(Fragment parent) {
        mHost = null;
        mParent = parent;
    }

    FragmentActivity getHostActivity() {
        return mHost != null ? mHost : mParent.mHost;
    }

    ViewGroup findContainer(int id) {
        View view = mHost != null ? mHost.findViewById(id)
                : mParent.mView != null ? mParent.mView.findViewById(id) : null;
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag.equals(mAdded.get(i).mTag)) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    public boolean isStateSaved() {
        return mStateSaved;
    }

    /** Runs the committed transactions now instead of on the main looper's next turn. */
    public boolean executePendingTransactions() {
        // The library throws here when called during another execution or off the host's main
        // thread; this stub runs the queue in either case.
        mHandler.removeCallbacks(mExecCommit);
        boolean didSomething = false;
        while (!mPending.isEmpty()) {
            execute(mPending.remove(0));
            didSomething = true;
        }
        return didSomething;
    }

    void enqueue(FragmentTransaction transaction) {
        // After the host is destroyed the transaction is dropped silently, while the library
        // throws IllegalStateException unless the commit allows state loss.
        if (mDestroyed) {
            return;
        }
        mPending.add(transaction);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    void execute(FragmentTransaction transaction) {
        for (FragmentTransaction.Op op : transaction.mOps) {
            Fragment fragment = op.fragment;
            switch (op.cmd) {
                case FragmentTransaction.OP_REPLACE:
                    for (Fragment old : new ArrayList<>(mAdded)) {
                        if (old != fragment && old.mContainerId == fragment.mContainerId) {
                            removeFragment(old);
                        }
                    }
                    if (!mAdded.contains(fragment)) {
                        addFragment(fragment);
                    }
                    break;
                case FragmentTransaction.OP_ADD:
                    addFragment(fragment);
                    break;
                case FragmentTransaction.OP_REMOVE:
                    removeFragment(fragment);
                    break;
                case FragmentTransaction.OP_DETACH:
                case FragmentTransaction.OP_ATTACH:
                    fragment.mDetached = op.cmd == FragmentTransaction.OP_DETACH;
                    fragment.moveToState(targetState(fragment));
                    break;
                case FragmentTransaction.OP_HIDE:
                    setHidden(fragment, true);
                    break;
                default:
                    setHidden(fragment, false);
                    break;
            }
        }
    }

    private void addFragment(Fragment fragment) {
        if (mAdded.contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        if (fragment.mFragmentManager != null && fragment.mFragmentManager != this) {
            throw new IllegalStateException("Fragment " + fragment + " is already attached to a FragmentManager.");
        }
        fragment.mFragmentManager = this;
        fragment.mParentFragment = mParent;
        fragment.mAdded = true;
        mAdded.add(fragment);
        fragment.moveToState(targetState(fragment));
    }

    private void removeFragment(Fragment fragment) {
        if (!mAdded.remove(fragment)) {
            return;
        }
        fragment.mAdded = false;
        fragment.moveToState(Fragment.INITIALIZING);
        fragment.mFragmentManager = null;
        fragment.mParentFragment = null;
    }

    private void setHidden(Fragment fragment, boolean hidden) {
        if (fragment.mHidden == hidden) {
            return;
        }
        fragment.mHidden = hidden;
        if (fragment.mView != null) {
            fragment.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        fragment.onHiddenChanged(hidden);
    }

    /** Moves the host's state on to every added fragment. */
    void dispatchState(int state) {
        mState = state;
        if (state > Fragment.CREATED) {
            mStateSaved = false;
        }
        if (state == Fragment.INITIALIZING) {
            mDestroyed = true;
            mHandler.removeCallbacks(mExecCommit);
            mPending.clear();
        }
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            fragment.moveToState(targetState(fragment));
        }
    }

    /** A detached fragment stays created, without a view. */
    private int targetState(Fragment fragment) {
        return fragment.mDetached ? Math.min(mState, Fragment.CREATED) : mState;
    }

    void dispatchStateSaved() {
        mStateSaved = true;
    }
}
