package app.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.share.max.mvp.main.MainActivity;
import com.simple.mvp.SafePresenter;

import app.mvp.view.MvpView;

/**
 * Ends the launch screen: opens the main screen, handing on the extras of the push that started
 * the app, so that the main screen routes to it.
 */
public class SplashPresenter extends SafePresenter<MvpView> {

    /**
     * A private-chat push names its sender.
     */
    public static boolean isPushIntent(Intent intent) {
        return intent != null && !TextUtils.isEmpty(intent.getStringExtra("sender_id"));
    }

    public void handleDeepLink(Activity activity, Bundle extras) {
        MainActivity.start(activity, extras);
    }
}
