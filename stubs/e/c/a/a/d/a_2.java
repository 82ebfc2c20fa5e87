// Stand-in for ARouter's launcher under its shrunk name: the same router as e.c.a.a.d.ARouter.
package e.c.a.a.d;

import android.app.Application;

public class a_2 extends ARouter {

    /** init(application) */
    public static void d(Application application) {
        init(application);
    }
}
