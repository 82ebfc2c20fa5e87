/*
 * Builds a VIP page URL by appending vipLevel and the privilege field as query parameters to a
 * fixed base URL, and returns "" when the base is empty.
 */
package app.vip;

import android.text.TextUtils;

public class VipUrlBuilder {
    public String label = "";
    public String suffix = "";
    public String extra = "";
    public int minLevel;
    public int maxLevel;
    public boolean vipEnabled;

    public int privilege;
    public int currentLevel = 0;
    public final String baseUrl;

    public VipUrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String buildVipUrl(int vipLevel) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(baseUrl);
        // The separator depends on whether a query already exists. For example, base "p?x=1" with
        // level 2 and privilege 5 gives "p?x=1&vipLevel=2&privilege=5".
        if (baseUrl.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append("vipLevel=").append(vipLevel);
        builder.append("&").append("privilege=").append(this.privilege);
        return builder.toString();
    }

}
