// Stand-in for the Luban image compressor's listener under its shrunk name (the compressor is an Android library
// served only as an AAR): told of the compressed file, or the failure.
package q.a.a;

import java.io.File;

public interface e_2 {
    void onCompressed(File file);

    void onError(Throwable e);
}
