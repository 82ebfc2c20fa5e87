// Stand-in for RxJava 2's Schedulers under its shrunk name: hands on to the served io.reactivex.schedulers.Schedulers.
package i.c.e0;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {

    private a_2() {
    }

    /** io() */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
