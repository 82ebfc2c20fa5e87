/*
 * Checks how a SafePresenter built over a fragment follows that fragment's lifecycle under
 * Robolectric. Before the fragment is added, the presenter reports usesAppContext. Once a
 * transaction adds the fragment to a set-up activity, the presenter answers with that activity and
 * that fragment. After the fragment is removed, the presenter has no attached view.
 */
package com.simple.mvp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import app.error2.RequestError;

import com.syvano.list.BaseRefreshFragment;
import com.syvano.list.RefreshMvpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SafePresenterTest {

    /**
     * Both callbacks are empty; the fragment serves only as the value passed for both of the
     * presenter's constructor arguments.
     */
    public static class ListFragment extends BaseRefreshFragment<String> {
        @Override
        public void onRefreshData(List<String> data, boolean loadMore) {
        }

        @Override
        public void onRefreshFailed(RequestError error) {
        }
    }

    @Test
    public void aPresenterOfAFragmentTakesItsActivityOnCreateAndLetsGoOfTheViewOnDestroy() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        SafePresenter<RefreshMvpView<String, RequestError>> presenter =
                new SafePresenter<RefreshMvpView<String, RequestError>>(fragment, fragment) {
                };
        assertTrue(presenter.usesAppContext());

        // commitNowAllowingStateLoss runs the transaction before it returns, so the fragment has
        // been created by the time of the asserts below.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNowAllowingStateLoss();
        assertSame(activity, presenter.getContext());
        assertSame(fragment, presenter.getView());

        // Removing a fragment that is not on the back stack destroys it, and again this happens
        // before the call returns.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        assertFalse(presenter.isViewAttached());
        assertNotSame(fragment, presenter.getView());
    }
}
