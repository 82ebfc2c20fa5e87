// Stand-in for an emoji library listener (shrunk name): told when the popup was shown.
package e.g0.a.v;

public interface e_2 {
    void a();
}
