// Stand-in for Retrofit's GsonConverterFactory under its shrunk name: the same factory as p.y.a.GsonConverterFactory.
package p.y.a;

public class a_2 extends GsonConverterFactory {

    public a_2(com.google.gson.Gson gson) {
        super(gson);
    }

    /** create(gson) */
    public static a_2 g(com.google.gson.Gson gson) {
        return new a_2(gson);
    }
}
