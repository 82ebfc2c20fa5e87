/*
 * Tells images and videos apart by matching the end of the file name against fixed extension
 * lists. The match is case-sensitive, so callers pass lower-case names.
 */
package app.base.media.picker.mime;

/**
 * Kinds of media files told by their (lower-case) file names.
 */
public class MimeTypeUtils {
    public static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};
    public static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi"};

    /**
     * A picture the photo picker can show.
     */
    public static boolean isSupported(String fileName) {
        return endsWithAny(fileName, IMAGE_EXTENSIONS);
    }

    public static boolean isVideo(String fileName) {
        return endsWithAny(fileName, VIDEO_EXTENSIONS);
    }

    private static boolean endsWithAny(String fileName, String[] extensions) {
        // A null name matches nothing.
        if (fileName == null) {
            return false;
        }
        for (String extension : extensions) {
            // A plain suffix test: "x.jpg" matches, "photo.JPG" does not, and neither does a name
            // with the extension only in the middle.
            if (fileName.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
