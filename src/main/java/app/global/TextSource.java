/*
 * Static text lookup: getText returns the registered Provider's text, or "hi" when none is set.
 */
package app.global;

public class TextSource {
    public static Provider provider;

    public static String getText() {
        if (provider != null) {
            return provider.getText();
        }
        return "hi";
    }

    public static void setProvider(Provider p) {
        provider = p;
    }

    public interface Provider {
        String getText();
    }
}
