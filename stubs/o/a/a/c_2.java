// Stand-in for android-gif-drawable's GifDrawable under its shrunk name: pl.droidsonroids.gif.GifDrawable.
package o.a.a;

import java.io.IOException;

public class c_2 extends pl.droidsonroids.gif.GifDrawable {

    public c_2(byte[] bytes) throws IOException {
        super(bytes);
    }
}
