package app.core.family;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a family tag's letters in capitals as they are typed; the text itself keeps what was typed
 * (the create screen uppercases it when it saves).
 */
public class TagTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
