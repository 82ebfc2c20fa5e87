/*
 * Declares an empty public class with no fields or methods.
 */
package goods.item;

public class GoodsMarker {
}
