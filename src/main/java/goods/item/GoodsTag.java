/*
 * Declares a class whose constructor takes a tag string and keeps no state.
 */
package goods.item;

public class GoodsTag {
    public GoodsTag(String tag) {

    }
}
