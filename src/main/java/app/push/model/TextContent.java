/*
 * Mutable title with an optional subtitle; the one-argument constructor leaves the subtitle null.
 */
package app.push.model;

public class TextContent {
    public String title;
    public String subtitle;

    public TextContent(String title) {
        this.title = title;
    }

    public TextContent(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
