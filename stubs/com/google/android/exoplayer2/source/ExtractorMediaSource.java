// Stand-in for ExoPlayer's ExtractorMediaSource: reads the media through the data source
// (which caches it) on a worker thread, takes the duration and picture size from an MP4 file's movie and track
// headers (0 when it has none: no other container is read), and answers on the given handler. Load errors also go
// to the event listener.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource implements MediaSource {

    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public final Uri uri;
    public final DataSource.Factory dataSourceFactory;
    public final Handler handler;
    public final EventListener eventListener;

    /**
     * The extractors factory is ignored in this stub, unlike ExoPlayer, which uses it to choose
     * the container extractors; here only MP4 movie and track headers are read.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory, Handler handler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.handler = handler;
        this.eventListener = eventListener;
    }

    @Override
    public void prepareSource(Listener listener) {
        executor.execute(() -> {
            try (InputStream in = dataSourceFactory.createDataSource().open(uri)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[16 * 1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                // In this stub the whole media is held in memory before any header is read,
                // whereas ExoPlayer loads media in chunks as playback needs them.
                byte[] data = bytes.toByteArray();
                long[] header = readMp4Header(data);
                handler.post(() -> listener.onPrepared(header[0], (int) header[1], (int) header[2]));
            } catch (IOException | RuntimeException e) {
                handler.post(() -> {
                    if (eventListener != null) {
                        eventListener.onLoadError(e instanceof IOException ? (IOException) e : new IOException(e));
                    }
                    listener.onError(e);
                });
            }
        });
    }

    /** Duration in ms from "mvhd", width and height from the first "tkhd" with a picture. */
    public static long[] readMp4Header(byte[] d) {
        long[] out = new long[3];
        int mvhd = indexOf(d, "mvhd", 0);
        if (mvhd >= 0) {
            int p = mvhd + 4;
            boolean v1 = d[p] == 1;
            p += v1 ? 20 : 12;
            long timescale = readInt(d, p, 4);
            long duration = readInt(d, p + 4, v1 ? 8 : 4);
            out[0] = timescale > 0 ? duration * 1000 / timescale : 0;
        }
        for (int t = indexOf(d, "tkhd", 0); t >= 0; t = indexOf(d, "tkhd", t + 4)) {
            int p = t + 4;
            int end = p + (d[p] == 1 ? 96 : 84);
            if (end + 4 > d.length) {
                break;
            }
            long width = readInt(d, end - 8, 4) >> 16;
            long height = readInt(d, end - 4, 4) >> 16;
            if (width > 0 && height > 0) {
                out[1] = width;
                out[2] = height;
                break;
            }
        }
        return out;
    }

    static int indexOf(byte[] d, String type, int from) {
        byte[] t = type.getBytes();
        outer:
        for (int i = Math.max(from, 0); i + 4 <= d.length; i++) {
            for (int j = 0; j < 4; j++) {
                if (d[i + j] != t[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static long readInt(byte[] d, int p, int size) {
        long v = 0;
        for (int i = 0; i < size && p + i < d.length; i++) {
            v = (v << 8) | (d[p + i] & 0xFF);
        }
        return v;
    }

    public interface EventListener {
        void onLoadError(IOException error);
    }
}
