// Stand-in for the file downloader under its shrunk name: creates the tasks (e.s.a.a_2) and reports their
// bytes by id.
package e.s.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class r_2 {

    private static final r_2 INSTANCE = new r_2();

    public final Map<Integer, a_2> tasks = new ConcurrentHashMap<>();

    /** getImpl() */
    public static r_2 d() {
        return INSTANCE;
    }

    /** create(url) */
    public a_2 c(String url) {
        return new a_2(url);
    }

    /** getSoFar(id) */
    public long g(int id) {
        a_2 task = tasks.get(id);
        return task == null ? 0 : task.soFarBytes;
    }

    /** getTotal(id) */
    public long h(int id) {
        a_2 task = tasks.get(id);
        return task == null ? 0 : task.totalBytes;
    }
}
