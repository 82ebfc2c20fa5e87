/*
 * Decides whether a file is a GIF by reading its first ten bytes and testing whether they start
 * with GIF; short files and any I/O error give false.
 */
package app.feed.share;

import android.text.TextUtils;
import android.util.Log;

import app.core.util.io.IoUtils;

import java.io.FileInputStream;

public class GifFileChecker {
    public static boolean isGifFile(String filePath) {
        boolean isGif = false;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            // A file reporting fewer than ten available bytes is rejected before reading.
            if (inputStream.available() < 10) {
                return false;
            }
            byte[] b = new byte[10];
            inputStream.read(b);
            String thisFileType = new String(b);
            Log.e("", "### send action file type : " + thisFileType);
            if (!TextUtils.isEmpty(thisFileType)
                    && thisFileType.startsWith("GIF")) {
                isGif = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on every path, including the early return.
            IoUtils.close(inputStream);
        }
        return isGif;
    }
}
