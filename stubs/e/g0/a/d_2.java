// Stand-in for the emoji library's manager (shrunk name). Its emoji are the few that the stand-in
// popup offers, drawn by the system font, so it is always installed.
package e.g0.a;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 e() {
        return INSTANCE;
    }

    /** Checks that an emoji provider is installed: the system font always is. */
    public void h() {
    }
}
