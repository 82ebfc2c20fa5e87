// Stand-in for the cocos base library's text checks (com.cocos.base.util.text.TextChecks).
package com.cocos.base.util.text;

public final class TextChecks {
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
