/*
 * Reads bytes one at a time with one byte of lookahead. It can also test whether the byte just
 * read starts a multi-byte marker, and it consumes the rest of the marker only when it matches.
 */
package app.sql;

import java.io.IOException;
import java.io.InputStream;

public class PeekableReader {

    public final InputStream input;

    public boolean hasPeeked;

    public int peekedChar;

    public PeekableReader(InputStream input) {
        this.input = input;
    }

    public boolean hasNext() throws IOException {
        if (!hasPeeked) {
            hasPeeked = true;
            peekedChar = input.read();
        }

        return peekedChar != -1;
    }

    public int next() throws IOException {
        if (!hasPeeked) {
            peekedChar = input.read();
        }

        hasPeeked = false;
        return peekedChar;
    }

    public boolean matchesAhead(String prefix) throws IOException {
        if (prefix == null || prefix.length() == 0) {
            return false;
        }

        // e.g. "--01 this is a comment line".matchesAhead("--")
        // 代表着第一个匹配到了+长度，现在需要从第二个开始匹配。
        if (prefix.charAt(0) != peekedChar) {
            return false;
        }

        // mark(length - 1) covers exactly the remaining prefix bytes read below, so reset can
        // rewind them. The stream must support mark, as a BufferedInputStream does.
        int historyLength = prefix.length();
        input.mark(historyLength - 1);

        for (int i = 1; i < historyLength; i++) {
            if (input.read() != prefix.charAt(i)) {
                input.reset();
                return false;
            }
        }

        return true;
    }
}
