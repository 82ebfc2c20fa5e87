/*
 * Holds a name and an SDK element type, implements both match checks and leaves the two conversion
 * methods to subclasses.
 */
package app.im.tencent.element;

import android.text.TextUtils;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;

public abstract class BaseElementConverter<E extends TIMElem> implements ElementConverter<E> {
    public final String name;
    public final TIMElemType elementType;

    public BaseElementConverter(String name, TIMElemType elementType) {
        this.name = name;
        this.elementType = elementType;
    }

    @Override
    public boolean matchesName(String name) {
        // Case-insensitive, so "AUDIO" matches "audio"; a null or empty name never matches.
        return (!TextUtils.isEmpty(this.name)) && this.name.equalsIgnoreCase(name);
    }

    @Override
    public boolean matchesType(TIMElemType type) {
        return this.elementType != null && this.elementType.equals(type);
    }
}
