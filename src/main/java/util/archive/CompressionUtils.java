package util.archive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Gzip and zlib (deflate) compression of byte arrays, as the game server's messages and HTTP
 * bodies use them.
 */
public class CompressionUtils {

    public static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static byte[] gunzip(byte[] data) throws IOException {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    public static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * The text of a gzip body, or null when it is not valid gzip.
     */
    public static String gunzipToString(byte[] data, String charset) {
        try {
            return new String(gunzip(data), charset);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The text of a zlib body, or null when it is not valid zlib.
     */
    public static String inflateToString(byte[] data, String charset) {
        try {
            return new String(readAll(new InflaterInputStream(new ByteArrayInputStream(data))), charset);
        } catch (IOException e) {
            return null;
        }
    }
}
