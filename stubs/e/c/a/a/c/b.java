// Stand-in for ARouter's route exception under its shrunk name.
package e.c.a.a.c;

public class b extends RuntimeException {

    public b(String message) {
        super(message);
    }
}
