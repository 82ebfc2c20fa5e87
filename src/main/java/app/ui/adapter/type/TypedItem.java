package app.ui.adapter.type;

/**
 * <pre>
 *     desc   : 有 type 类型的 item
 * </pre>
 */
public interface TypedItem {
    /**
     * Returned as the view type by DefaultItemTypeResolver.
     */
    int getItemType();
}
