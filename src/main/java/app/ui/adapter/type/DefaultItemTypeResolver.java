package app.ui.adapter.type;

/**
 * <pre>
 *     desc   : 默认类型解析器 仅仅实现 TypedItem 的类型的处理
 * </pre>
 */
public class DefaultItemTypeResolver<D> implements ItemTypeResolver<D> {
    @Override
    public int getType(D d) {
        if (d instanceof TypedItem) {
            TypedItem item = (TypedItem) d;
            return item.getItemType();
        }
        // Null or non-TypedItem items fall back to type 0, the same as a TypedItem returning 0.
        return 0;
    }


}
