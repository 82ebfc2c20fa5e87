// Stand-in for ExoPlayer's DefaultAllocator under its shrunk name.
package e.q.b.d.g0;

public class j_2 {

    public final int individualAllocationSize;

    public j_2(boolean trimOnReset, int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }
}
