/*
 * Value that pairs a tab type with a label; the two factories create types 1 and 2 with empty
 * labels.
 */
package chat.ui.mode;

public class ChatTabMode {

    public String label = "";
    public int type;

    public ChatTabMode(int type2, String label2) {
        this.type = type2;
        this.label = label2;
    }

    public static ChatTabMode ofType2() {
        return new ChatTabMode(2, "");
    }

    public static ChatTabMode ofType1() {
        return new ChatTabMode(1, "");
    }
}
