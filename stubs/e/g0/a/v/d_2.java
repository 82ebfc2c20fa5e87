// Stand-in for an emoji library listener (shrunk name): told when the popup was dismissed.
package e.g0.a.v;

public interface d_2 {
    void a();
}
