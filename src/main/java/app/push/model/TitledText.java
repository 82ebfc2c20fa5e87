/*
 * Mutable title and content. Both start empty, but the constructor sets them to the arguments
 * exactly as given, null included.
 */
package app.push.model;

public class TitledText {
    public String title = "";
    public String content = "";

    public TitledText(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
