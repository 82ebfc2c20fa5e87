/*
 * Contract for decoding an SVGA animation file through a given parser into a completion listener,
 * with DEFAULT_ENTRY as a shared fallback entity.
 */
package app.cache.file;

import e.u.ui.JsonBuilder;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileNotFoundException;

public interface FileLoader {
    SVGAVideoEntity DEFAULT_ENTRY = new SVGAVideoEntity(JsonBuilder.build("{}"), new File(""));

    void load(SVGAParser svgaParser, File file, String url, SVGAParser.ParseCompletion listener) throws FileNotFoundException;
}
