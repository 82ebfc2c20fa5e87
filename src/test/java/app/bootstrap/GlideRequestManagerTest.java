/*
 * Checks GlideRequestManager on the shared Glide instance. manager() builds a new request manager
 * for each request, and png() makes solid red PNG bytes of a given size. One test loads a file
 * with RoundedBitmapTransform and inspects the centre and corner pixels. Another fails a load to
 * see the listener called and the error drawable set. The third fetches one URL twice from a local
 * HttpServer and expects a single request, with the second read served from the disk cache.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import app.util.image.RoundedBitmapTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideRequestManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private GlideRequestManager manager() {
        return new GlideRequestManager(Glide.get(context), null, null, context);
    }

    /**
     * Every pixel is opaque red, so any transparency in a result comes from the transform.
     */
    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void loadsAFileIntoAnImageViewWithTheAppsRoundedCorners() throws Exception {
        File file = new File(context.getCacheDir(), "red.png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(png(40, 20));
        }
        ImageView view = new ImageView(context);

        // Radius 6 rounds the corners of the 40 by 20 image.
        manager().asBitmap().load(file).transform(new RoundedBitmapTransform(context, 6)).into(view);
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(20, shown.getHeight());
        // The centre (20,10) stays red while corner (0,0) becomes fully transparent, and the size
        // is unchanged.
        assertEquals(Color.RED, shown.getPixel(20, 10));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
    }

    @Test
    public void aFailedLoadTellsTheListenerAndShowsTheErrorImage() {
        ImageView view = new ImageView(context);
        List<Object> failed = new ArrayList<>();
        File missing = new File(context.getCacheDir(), "missing.png");

        // Returning false from onLoadFailed lets Glide go on to show the error drawable, which the
        // test then expects on the view.
        manager().asDrawable().apply(new GlideRequestOptions().error(android.R.drawable.ic_delete)).load(missing).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                failed.add(model);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(view);
        shadowOf(Looper.getMainLooper()).idle();

        // The model handed to the listener is the File passed to load.
        assertEquals(missing, failed.get(0));
        assertNotNull(view.getDrawable());
    }

    @Test
    public void downloadsAnHttpImageOnceThenReadsItFromTheDiskCache() throws Exception {
        byte[] image = png(8, 6);
        // A one-element array lets the handler lambda increment the count.
        int[] requests = {0};
        // Port 0 lets the system choose a free port, which the URL below reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            requests[0]++;
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
        List<Bitmap> loaded = new ArrayList<>();
        try {
            for (int i = 0; i < 2; i++) {
                // Skipping the memory cache forces the second load to come from the disk cache or
                // the network, so a single request shows it was the disk.
                manager().asBitmap().load(url).skipMemoryCache(true).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        loaded.add(resource);
                    }
                });
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopping in finally frees the port even when a load throws.
            server.stop(0);
        }
        assertEquals(2, loaded.size());
        assertEquals(8, loaded.get(1).getWidth());
        assertEquals(1, requests[0]);
        assertTrue(loaded.get(0).getPixel(1, 1) == Color.RED);
    }
}
