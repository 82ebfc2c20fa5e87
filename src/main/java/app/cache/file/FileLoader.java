package app.cache.file;

import e.u.ui.JsonBuilder;
import e.y.a.e_2;
import e.y.a.g_2;

import java.io.File;
import java.io.FileNotFoundException;

public interface FileLoader {
    /**
     * Shared fallback entry handed to the listener whenever a loader skips a file instead of
     * parsing it.
     */
    g_2 DEFAULT_ENTRY = new g_2(JsonBuilder.build("{}"), new File(""));

    void load(e_2 svgaParser, File file, String url, e_2.d_2 listener) throws FileNotFoundException;
}
