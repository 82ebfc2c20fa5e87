// Stand-in for the Luban image compressor under its shrunk name (d_2.i(context) gives the builder b). A file larger
// than the ignore size (f, in KB) is decoded at the largest power-of-two scale that keeps its long side at 1280 px or
// more and written as a JPEG of quality 80 into the cache folder; a smaller one is handed back as it is. The work
// runs on a worker thread; the listener is told on the main thread.
package q.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class d_2 {

    public static b i(Context context) {
        return new b(context);
    }

    public static class b {
        public final Context context;
        public int ignoreKb = 100;
        public e_2 listener;
        public String path;

        b(Context context) {
            this.context = context;
        }

        /** ignoreBy(kb) */
        public b f(int kb) {
            ignoreKb = kb;
            return this;
        }

        /** setCompressListener(listener) */
        public b i(e_2 listener) {
            this.listener = listener;
            return this;
        }

        /** load(path) */
        public b h(String path) {
            this.path = path;
            return this;
        }

        /** launch() */
        public void g() {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    File result = compress();
                    main.post(() -> { if (listener != null) listener.onCompressed(result); });
                } catch (Throwable e) {
                    main.post(() -> { if (listener != null) listener.onError(e); });
                }
            }).start();
        }

        public File compress() throws IOException {
            File source = new File(path);
            if (!source.isFile()) {
                throw new IOException("no such file: " + path);
            }
            if (source.length() <= ignoreKb * 1024L) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (longSide / (sample * 2) >= 1280) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            }
            return out;
        }
    }
}
