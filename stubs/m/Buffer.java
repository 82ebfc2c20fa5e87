// Stand-in for Okio's Buffer under its shrunk package: wraps the served okio.Buffer.
package m;

import java.nio.charset.Charset;

public class Buffer {

    public final okio.Buffer buffer;

    public Buffer() {
        this(new okio.Buffer());
    }

    public Buffer(okio.Buffer buffer) {
        this.buffer = buffer;
    }

    /** readString(charset) */
    public String R0(Charset charset) {
        return buffer.readString(charset);
    }

    /** readByteArray() */
    public byte[] i0() {
        return buffer.readByteArray();
    }

    @Override
    public Buffer clone() {
        return new Buffer(buffer.clone());
    }
}
