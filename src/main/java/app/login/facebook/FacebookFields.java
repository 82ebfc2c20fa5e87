/*
 * Builds the comma-separated field list that FacebookLoginPlatform sends as the "fields" parameter
 * of the Graph "me" request, which includes a large picture object and the split first and last
 * names.
 */
package app.login.facebook;

public final class FacebookFields {
    public static String fieldList() {
        StringBuilder sb = new StringBuilder();
        sb.append("id")
                .append(",")
                .append("name")
                .append(",")
                .append("link")
                .append(",")
                .append("gender")
                .append(",")
                .append("birthday")
                .append(",")
                .append("picture.type(large)")
                .append(",")
                .append("first_name")
                .append(",")
                .append("last_name");
        return sb.toString();
    }
}
