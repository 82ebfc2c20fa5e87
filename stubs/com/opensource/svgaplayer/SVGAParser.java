// Stand-in for the SVGA player's parser: reads an animation from assets, a URL (through okhttp) or a stream, off
// the main thread (in place under Robolectric), and reports it to onComplete, or onError, on the main thread.
// It reads only the movie's size, fps and frame count: from movie.spec of a zipped 1.x file, or from the
// MovieParams of a zlib-deflated 2.x file (protocol buffers); the images and shapes aren't parsed (no renderer).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final Executor EXECUTOR = "robolectric".equals(Build.FINGERPRINT) ? Runnable::run : Executors.newFixedThreadPool(2);
    private static OkHttpClient client;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int frameWidth;
    public int frameHeight;

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only stored: no images are decoded here, so this size changes nothing. The library uses it
     * when decoding the animation's images.
     */
    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        try {
            decodeFromInputStream(context.getAssets().open(name), name, callback, true);
        } catch (IOException e) {
            report(null, e, callback);
        }
    }

    /**
     * No disk cache is kept, unlike the library, which stores downloaded files. Each call fetches
     * the URL again.
     */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            synchronized (SVGAParser.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                report(parse(response.body().bytes()), null, callback);
            } catch (Exception e) {
                report(null, e, callback);
            }
        });
    }

    /**
     * cacheKey is not used. The library caches the parsed animation under it, while this stub
     * reads and parses the stream again on each call.
     */
    public void decodeFromInputStream(InputStream in, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        EXECUTOR.execute(() -> {
            try {
                report(parse(read(in)), null, callback);
            } catch (Exception e) {
                report(null, e, callback);
            } finally {
                if (closeInputStream) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    private void report(SVGAVideoEntity entity, Exception error, ParseCompletion callback) {
        if (error != null) {
            Log.w("SVGAParser", "cannot parse", error);
        }
        mainHandler.post(() -> {
            if (entity != null) {
                callback.onComplete(entity);
            } else {
                callback.onError();
            }
        });
    }

    private SVGAVideoEntity parse(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(data))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (entry.getName().endsWith("movie.spec")) {
                        return new SVGAVideoEntity(new JSONObject(new String(read(zip), "UTF-8")), context.getCacheDir());
                    }
                }
            }
            throw new IOException("no movie.spec");
        }
        ByteBuffer movie = ByteBuffer.wrap(read(new InflaterInputStream(new java.io.ByteArrayInputStream(data))));
        ByteBuffer params = field(movie, 2);
        if (params == null) {
            throw new IOException("no movie params");
        }
        float width = 0, height = 0;
        int fps = 20, frames = 0;
        while (params.hasRemaining()) {
            int key = (int) varint(params);
            if ((key & 7) == 5) {
                float value = params.order(ByteOrder.LITTLE_ENDIAN).getFloat();
                if (key >> 3 == 1) {
                    width = value;
                } else if (key >> 3 == 2) {
                    height = value;
                }
            } else if ((key & 7) == 0) {
                long value = varint(params);
                if (key >> 3 == 3) {
                    fps = (int) value;
                } else if (key >> 3 == 4) {
                    frames = (int) value;
                }
            } else {
                skip(params, key & 7);
            }
        }
        return new SVGAVideoEntity(width, height, fps, frames);
    }

    /** The bytes of the top-level length-delimited field with that number, or null. */
    private static ByteBuffer field(ByteBuffer message, int number) throws IOException {
        while (message.hasRemaining()) {
            int key = (int) varint(message);
            if (key >> 3 == number && (key & 7) == 2) {
                int length = (int) varint(message);
                ByteBuffer slice = message.slice();
                slice.limit(length);
                return slice;
            }
            skip(message, key & 7);
        }
        return null;
    }

    private static void skip(ByteBuffer buffer, int wireType) throws IOException {
        switch (wireType) {
            case 0:
                varint(buffer);
                break;
            case 1:
                buffer.position(buffer.position() + 8);
                break;
            case 2:
                int length = (int) varint(buffer);
                buffer.position(buffer.position() + length);
                break;
            case 5:
                buffer.position(buffer.position() + 4);
                break;
            default:
                throw new IOException("bad wire type " + wireType);
        }
    }

    private static long varint(ByteBuffer buffer) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buffer.get();
            value |= (long) (b & 0x7f) << shift;
            if (b >= 0) {
                return value;
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
