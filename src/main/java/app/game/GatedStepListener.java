/*
 * Wraps another GameStepListener and drops every step callback while paused. The exception is
 * handleInstallSubpackage, which is forwarded whenever a delegate exists. setPaused can flip the
 * flag at any time, and steps reported while paused are lost, not queued.
 */
package app.game;

import androidx.annotation.NonNull;

/**
 * 加强型的GameStepListener,加强内容为在paused为true时，屏蔽方法调用（handleInstallSubpackage 除外）
 */
public class GatedStepListener implements LoadingViewFactory.GameStepListener {

    public LoadingViewFactory.GameStepListener delegate;

    public boolean paused;

    public GatedStepListener(@NonNull LoadingViewFactory.GameStepListener delegate, boolean paused) {
        this.delegate = delegate;
        this.paused = paused;
        setPaused(paused);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final boolean isActive() {
        return !paused;
    }

    @Override
    public void handleCheckCoreVersion() {
        if (isActive()) {
            delegate.handleCheckCoreVersion();
        }
    }

    @Override
    public void handleCheckGameVersion() {
        if (isActive()) {
            delegate.handleCheckGameVersion();
        }
    }

    @Override
    public void handleCoreDownLoad() {
        if (isActive()) {
            delegate.handleCoreDownLoad();
        }
    }

    @Override
    public void handleGameDownLoad() {
        if (isActive()) {
            delegate.handleGameDownLoad();
        }
    }

    @Override
    public void handleInstallCore() {
        if (isActive()) {
            delegate.handleInstallCore();
        }
    }

    @Override
    public void handleInstallGame() {
        if (isActive()) {
            delegate.handleInstallGame();
        }
    }

    @Override
    public void handleInstallSubpackage(String last) {
        if (delegate != null) {
            delegate.handleInstallSubpackage(last);
        }
    }

    @Override
    public void handleRunGame() {
        if (isActive()) {
            delegate.handleRunGame();
        }
    }
}
