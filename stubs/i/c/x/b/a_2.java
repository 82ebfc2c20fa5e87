// Stand-in for RxAndroid's AndroidSchedulers under its shrunk name: the scheduler of
// io.reactivex.android.schedulers.AndroidSchedulers.
package i.c.x.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {

    private a_2() {
    }

    /** mainThread() */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
