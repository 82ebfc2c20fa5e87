// Stand-in for an emoji library listener (shrunk name): told the soft keyboard's height when it opens.
package e.g0.a.v;

public interface g_2 {
    void a(int keyboardHeight);
}
