// Stand-in for the file downloader's listener under its shrunk name; e.s.a.a_2 calls it on the main thread.
package e.s.a;

public class i_2 {

    /** completed(task) */
    public void b(a_2 task) {
    }

    /** error(task, e) */
    public void d(a_2 task, Throwable e) {
    }

    /** pending(task, soFarBytes, totalBytes) */
    public void g(a_2 task, int soFarBytes, int totalBytes) {
    }

    /** progress(task, soFarBytes, totalBytes) */
    public void h(a_2 task, int soFarBytes, int totalBytes) {
    }
}
