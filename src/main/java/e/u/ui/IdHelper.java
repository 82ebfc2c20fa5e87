package e.u.ui;

import app.util.Md5Utils;

/**
 * Turns a string (a URL, a path, a tag) into a stable id: the same input always gives the same
 * 32 hex characters, usable as a file name.
 */
public class IdHelper {

    public static String generateId(String source) {
        return Md5Utils.md5(source);
    }

    public static String generate(String source) {
        return generateId(source);
    }

    public static String encode(String source) {
        return generateId(source);
    }

    public static String hash(String source) {
        return generateId(source);
    }
}
