/*
 * Locates this selector's key in a privilege list by comparing it with each PrivilegeInfo title.
 */
package app.vip;

import android.text.TextUtils;

import e.u.ui.CollectionUtils;

import java.util.List;

public class PrivilegeSelector {
    public String key = "";
    public String label = "";
    public boolean selected;

    /**
     * Returns the first matching index, or -1 for an empty key, an empty list or no match. For
     * example, key "A" in titles ["B","A","A"] gives 1.
     */
    public int indexOfPrivilege(List<PrivilegeInfo> privileges) {
        if (TextUtils.isEmpty(this.key) || CollectionUtils.isEmpty(privileges)) {
            return -1;
        }
        for (int i = 0; i < privileges.size(); i++) {
            PrivilegeInfo ele = privileges.get(i);
            if (this.key.equals(ele.title)) {
                return i;
            }
        }
        return -1;
    }
}
