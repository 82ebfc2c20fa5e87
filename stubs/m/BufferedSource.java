// Stand-in for Okio's BufferedSource under its shrunk package: wraps the served okio.BufferedSource.
package m;

import java.io.IOException;

public class BufferedSource {

    public final okio.BufferedSource source;

    public BufferedSource(okio.BufferedSource source) {
        this.source = source;
    }

    /** request(byteCount) */
    public boolean v(long byteCount) throws IOException {
        return source.request(byteCount);
    }

    /** buffer() */
    public Buffer N() {
        return new Buffer(source.buffer());
    }
}
