/*
 * Plain data holder for one privilege entry; its text fields start as empty strings and its
 * numbers as zero.
 */
package app.vip;

public class PrivilegeInfo {
    public String title = "";
    public int rank;
    public String imageUrl = "";
    public String subtitle = "";
    public int privilegeCode;
    public int sortOrder;
}
