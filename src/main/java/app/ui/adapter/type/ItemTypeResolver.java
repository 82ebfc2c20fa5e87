package app.ui.adapter.type;

/**
 * <pre>
 *     desc   : 数据 item 的类型解析器
 * </pre>
 */
public interface ItemTypeResolver<D> {
    /**
     * Maps an item to the int view type used for holder creation.
     */
    int getType(D d);

}
