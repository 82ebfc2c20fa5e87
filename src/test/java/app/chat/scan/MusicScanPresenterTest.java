/*
 * Checks MusicScanPresenter's attach and detach. Attached to an Activity, a scan reports one
 * result list to the view after a main looper pass. After detach, getView still returns a non-null
 * view, but calls on it no longer reach results.
 */
package app.chat.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brivotec.chat.music.mix.Music;
import com.brivotec.chat.music.scanner.ScannerMvpView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicScanPresenterTest {
    public final List<List<Music>> results = new ArrayList<>();
    /**
     * A method reference implements ScannerMvpView, so each reported scan list is added to
     * results.
     */
    public final ScannerMvpView view = results::add;

    @Test
    public void reportsTheScanToTheAttachedViewAndNothingAfterDetach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicScanPresenter presenter = new MusicScanPresenter();

        presenter.attachView(activity, view);
        assertTrue(presenter.isViewAttached());
        assertEquals(activity, presenter.getContext());
        presenter.queryAudioFiles();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        // The scan yields exactly one list, which is empty in this environment.
        assertTrue(results.get(0).isEmpty());

        // after detach the presenter talks to a view that does nothing
        presenter.queryAudioFiles();
        // The second scan starts and the presenter detaches before the looper is idled, and
        // results still holds one entry afterwards, so an answer arriving after detach is not
        // delivered.
        presenter.detach();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(presenter.isViewAttached());
        assertNotNull(presenter.getView());
        // Calling the returned view directly also leaves results unchanged, so it is not the
        // lambda attached earlier.
        presenter.getView().onScanSuccess(new ArrayList<>());
        assertEquals(1, results.size());
    }
}
