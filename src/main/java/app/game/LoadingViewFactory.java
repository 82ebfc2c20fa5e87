/*
 * Holds the activity used to build loading views and declares two contracts. GameStepListener is
 * the callback for each stage of checking, downloading, installing and running core and game.
 * LoadingIndicator is what a loading view offers for tip text, progress and its View.
 */
package app.game;

import android.app.Activity;
import android.view.View;

import com.cocos.vs.runtime.LoadingView;

/**
 * 等待界面工厂类，提供创建等待界面的方法，以及步骤回调的接口
 */
public class LoadingViewFactory {

    public Activity activity;

    public LoadingViewFactory(Activity activity) {
        this.activity = activity;
    }

    public interface GameStepListener {
        void handleCheckCoreVersion();

        void handleCheckGameVersion();

        void handleCoreDownLoad();

        void handleGameDownLoad();

        void handleInstallCore();

        void handleInstallSubpackage(String last);

        void handleInstallGame();

        void handleRunGame();
    }

    /**
     * 创建等待界面
     */
    public LoadingIndicator createLoadingView(boolean isRemoteMode, String coreVersion, String tipText) {
        // Both branches build the same LoadingView, so isRemoteMode does not change the result.
        return isRemoteMode ? new LoadingView(activity, coreVersion, tipText) : new LoadingView(activity, coreVersion, tipText);
    }

    public interface LoadingIndicator {

        void setCoreDynamic(boolean isCoreDynamic);

        void setTipText(String tipText);

        void updateProgress(long total, long progress);

        View getView();
    }

}
