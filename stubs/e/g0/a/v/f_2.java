// Stand-in for an emoji library listener (shrunk name): told when the soft keyboard closed.
package e.g0.a.v;

public interface f_2 {
    void a();
}
