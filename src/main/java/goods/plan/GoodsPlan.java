/*
 * Plain data holder for one goods plan; desc starts as an empty string instead of null.
 */
package goods.plan;

public class GoodsPlan {
    public int days;

    public String title;
    public String desc = "";

    public int price;
    public long expireTime;

    public int planId;

    public boolean select;
}
