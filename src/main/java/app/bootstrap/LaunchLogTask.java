/*
 * Initializes ARouter with the application and logs, under the tag TAG, how many milliseconds that
 * took.
 */
package app.bootstrap;

import android.util.Log;

import com.share.max.app.ShareMaxApp;

import com.alibaba.android.arouter.launcher.ARouter;

public class LaunchLogTask implements  Runnable{

    public final ShareMaxApp app;

    public LaunchLogTask(ShareMaxApp application) {
        this.app = application;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        ARouter.init(app);
        Log.e("TAG", "run2: " + (System.currentTimeMillis() - start));
    }

}
