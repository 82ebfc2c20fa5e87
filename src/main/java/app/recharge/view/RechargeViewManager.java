/*
 * Process-wide hook that lets other code decide how the recharge container is filled and whether
 * the screen is intercepted. attach and detach forward to the registered lifecycle, and
 * isIntercepted asks the interceptor. With nothing registered, each call does nothing or returns
 * false.
 */
package app.recharge.view;

import android.widget.FrameLayout;

public class RechargeViewManager {

    public static RechargeViewManager instance;

    public ViewLifecycle lifecycle;
    public Interceptor interceptor;

    /**
     * Created on the first call, and later calls return the same instance.
     */
    public static RechargeViewManager getInstance() {
        if (instance == null) {
            instance = new RechargeViewManager();
        }
        return instance;
    }

    public void attach(FrameLayout container) {
        if (lifecycle != null) {
            lifecycle.onCreate(container);
        }
    }

    public void detach() {
        if (lifecycle != null) {
            lifecycle.onDestroyView();
        }
    }

    /**
     * Returns this so that setLifecycle and setInterceptor can be chained.
     */
    public RechargeViewManager setLifecycle(ViewLifecycle lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    public RechargeViewManager setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public boolean isIntercepted() {
        if (interceptor != null) {
            return interceptor.intercept();
        }
        return false;
    }

    public interface ViewLifecycle {
        void onCreate(FrameLayout container);
        void onDestroyView();
    }

    public interface Interceptor {
        boolean intercept();
    }
}
