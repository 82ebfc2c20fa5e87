// Stand-in for ARouter's launcher under its shrunk package: the same router as
// com.alibaba.android.arouter.launcher.ARouter, with the shrunk member names.
package e.c.a.a.d;

import com.alibaba.android.arouter.facade.Postcard;

public class ARouter extends com.alibaba.android.arouter.launcher.ARouter {

    protected ARouter() {
    }

    public static ARouter getInstance() {
        return (ARouter) com.alibaba.android.arouter.launcher.ARouter.getInstance();
    }

    /** getInstance() */
    public static ARouter c() {
        return getInstance();
    }

    /** build(path) */
    public Postcard a(String path) {
        return build(path);
    }

    /** inject(target) */
    public void e(Object target) {
        inject(target);
    }

    /** navigation(service) */
    public <T> T g(Class<? extends T> service) {
        return navigation(service);
    }
}
