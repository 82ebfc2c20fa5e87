/*
 * Lists tool screen categories, each with a fixed string value and two mutable tab selections used
 * as one-shot hints. Setters ignore empty input and return the constant for chaining; consume
 * methods return the pending tab and reset it to its default.
 */
package app.store;

import android.text.TextUtils;

public enum ToolCategory {
    NULL(""),
    STORE("store"),
    MY_TOOLS("my_tools"),
    EXPIRED_TOOLS("expired_tools"),
    SEND_GOODS("send_goods");

    public final String value;
    /**
     * Enum constants are single instances, so these fields are shared by every user of the
     * constant.
     */
    public String subTab = "mount";
    public String mainTab = "room_tools";

    ToolCategory(String category) {
        this.value = category;
    }

    public String consumeSubTab() {
        String tab = this.subTab;
        this.subTab = "mount";
        return tab;
    }

    public String consumeMainTab() {
        String tab = mainTab;
        mainTab = "room_tools";
        return tab;
    }

    public ToolCategory setSubTab(String subTab) {
        if (!TextUtils.isEmpty(subTab)) {
            this.subTab = subTab;
        }
        return this;
    }

    public ToolCategory setMainTab(String tab) {
        if (!TextUtils.isEmpty(tab)) {
            this.mainTab = tab;
        }
        return this;
    }
}
