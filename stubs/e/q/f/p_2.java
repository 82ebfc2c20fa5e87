// Stand-in for Gson's JsonParseException under its shrunk name: the served exception.
package e.q.f;

public class p_2 extends com.google.gson.JsonParseException {

    public p_2(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
