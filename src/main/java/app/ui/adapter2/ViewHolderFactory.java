/*
 * Builds holders through reflection: it looks up the holder class's public constructor that takes
 * a View, inflates the layout and passes the view to it. The constructor and a layout id read from
 * its annotation are stored on first use, so later calls skip the lookup. Any failure is printed
 * and yields a null holder.
 */
package app.ui.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.LayoutResId;
import app.ui.adapter.holder.BaseViewHolder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;

/**
 * <pre>
 *     desc   : viewHolder 的创建工厂类 如果 viewholder 的构造方法添加 LayoutResId注解的话，可以省略 layoutRes对象的设置
 * </pre>
 */
public class ViewHolderFactory<V extends BaseViewHolder> {

    public int layoutRes;
    public Constructor<V> constructor;
    public final Class<V> holderClass;

    public ViewHolderFactory(int layoutRes, Class<V> holderClass) {
        this.layoutRes = layoutRes;
        this.holderClass = holderClass;
    }

    public V createHolder(ViewGroup parent) {
        V v = null;
        try {
            if (constructor == null) {
                // getConstructor finds only a public constructor whose single parameter is exactly
                // View.
                constructor = holderClass.getConstructor(View.class);
                if (constructor != null) {
                    constructor.setAccessible(true);
                }
            }

            // A zero layoutRes means none was given, so the annotation's value is read once and
            // stored in the field for later calls.
            if (layoutRes == 0) {
                Annotation annotationLayoutRes = constructor.getAnnotation(LayoutResId.class);
                if (annotationLayoutRes != null) {
                    LayoutResId layoutResId = (LayoutResId) annotationLayoutRes;
                    layoutRes = layoutResId.value();
                }
            }

            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            if (constructor != null) {
                v = constructor.newInstance(view);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return v;
    }
}
