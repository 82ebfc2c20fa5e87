/*
 * Checks two parts of the game loading code. A loading indicator's bar must follow the progress
 * numbers it is given. A GatedStepListener must filter the loading steps before they reach the
 * wrapped listener, depending on whether it is paused.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ProgressBar;

import com.cocos.vs.runtime.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A mini-game's loading: the steps passed on only while the gate is open, the bar following the download. */
@RunWith(RobolectricTestRunner.class)
public class LoadingViewFactoryTest {

    @Test
    public void loadingShowsProgressAndPausedStepsAreDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingViewFactory.LoadingIndicator loading = new LoadingViewFactory(activity).createLoadingView(true, "2.1", "Loading");
        // With 200 and 50 the bar reads 25, which is 50 out of 200 as a percent.
        loading.updateProgress(200, 50);
        ProgressBar bar = ((LoadingView) loading.getView()).progressBar;
        assertEquals(25, bar.getProgress());
        // With 0 as the first value the bar keeps its earlier 25.
        loading.updateProgress(0, 10);
        assertEquals(25, bar.getProgress());

        List<String> steps = new ArrayList<>();
        GatedStepListener gate = new GatedStepListener(new LoadingViewFactory.GameStepListener() {
            public void handleCheckCoreVersion() { steps.add("core"); }
            public void handleCheckGameVersion() { steps.add("game"); }
            public void handleCoreDownLoad() { }
            public void handleGameDownLoad() { }
            public void handleInstallCore() { }
            public void handleInstallSubpackage(String last) { steps.add("sub " + last); }
            public void handleInstallGame() { }
            public void handleRunGame() { steps.add("run"); }
        }, true);
        gate.handleCheckCoreVersion();
        gate.handleInstallSubpackage("a");
        gate.setPaused(false);
        gate.handleRunGame();
        // While paused, the core-version check is dropped, but the subpackage install still gets
        // through. Once open, the run step passes.
        assertEquals(List.of("sub a", "run"), steps);
    }
}
