/*
 * Decodes an SVGA file only when it is non-null and under 1,048,576 bytes, whatever the memory
 * state. Otherwise the listener receives DEFAULT_ENTRY directly on the calling thread.
 */
package app.cache.file;

import com.opensource.svgaplayer.SVGAParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SizeLimitedFileLoader implements FileLoader {

    @Override
    public void load(SVGAParser svgaParser, File file, String url, SVGAParser.ParseCompletion listener) throws FileNotFoundException {
        // 只加载小于 1mb 的动画
        if (file != null && file.length() < (1024 * 1024)) {
            svgaParser.decodeFromInputStream(new FileInputStream(file), url, listener, true);
        } else {
            listener.onComplete(DEFAULT_ENTRY);
        }
    }
}
