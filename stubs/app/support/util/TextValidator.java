// Stand-in for the emoji library's text check under another name, as the gif search calls it: a
// text is invalid to search when it holds no letter or digit (only emoji, marks or spaces).
package app.support.util;

public final class TextValidator {
    private TextValidator() {
    }

    public static boolean isInvalid(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
