/*
 * Builds a do-nothing view for a presenter by reflection. findViewType climbs the presenter's
 * class to MvpPresenter and works out which type fills its view parameter. create then implements
 * that interface with a dynamic proxy whose interface methods each return the return type's empty
 * value. A presenter whose view type is a class, or can't be resolved, gets null.
 */
package app.mvp.base;

import app.mvp.view.MvpView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the view that a presenter talks to while no real view is attached: it implements the
 * presenter's view interface and does nothing, answering each call with the type's empty value.
 */
public class MvpViewFactory {

    /**
     * The cast is unchecked because the interface is found at run time; the proxy implements
     * exactly that resolved interface.
     */
    @SuppressWarnings("unchecked")
    public static <T extends MvpView> T create(MvpPresenter<T> presenter) {
        Class<?> viewType = findViewType(presenter.getClass());
        // Proxies can only implement interfaces, so a view type that is a class gives null here.
        if (viewType == null || !viewType.isInterface()) {
            return null;
        }
        return (T) Proxy.newProxyInstance(viewType.getClassLoader(), new Class<?>[]{viewType},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                // Identity equality and hashing let the proxy work in sets and as
                                // a map key. toString, the only other Object method a proxy
                                // forwards, gives the interface name plus "@default".
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return viewType.getName() + "@default";
                        }
                    }
                    // void and object return types get null, so a caller that dereferences an
                    // object returned by this view gets a NullPointerException.
                    return emptyValue(method.getReturnType());
                });
    }

    /**
     * Follows the presenter's superclasses up to MvpPresenter and returns the class bound to its
     * view parameter.
     */
    public static Class<?> findViewType(Class<?> type) {
        // chain holds each generic superclass, ordered from the one naming MvpPresenter down to
        // the given class's own.
        List<Type> chain = new ArrayList<>();
        for (Class<?> current = type; current != MvpPresenter.class; current = current.getSuperclass()) {
            // Passing Object, or starting from an interface, without meeting MvpPresenter means
            // the class is not a presenter.
            if (current == null) {
                return null;
            }
            // Inserting at the front reverses the climb. For B extends A<V> and A<X> extends
            // MvpPresenter<X>, given B, chain is [MvpPresenter<X>, A<V>].
            chain.add(0, current.getGenericSuperclass());
        }
        // walks down from MvpPresenter, resolving its T through each subclass's arguments
        Type bound = MvpPresenter.class.getTypeParameters()[0];
        for (Type superType : chain) {
            if (!(superType instanceof ParameterizedType)) {
                // A raw superclass has no arguments, so the search stops at the variable reached
                // so far, and toClass turns it into its bound.
                break;
            }
            ParameterizedType parameterized = (ParameterizedType) superType;
            TypeVariable<?>[] params = ((Class<?>) parameterized.getRawType()).getTypeParameters();
            for (int k = 0; k < params.length; k++) {
                // Matches the current variable by position. In the example, T becomes X through
                // MvpPresenter<X>, then X becomes V through A<V>, so the result is V.
                if (params[k].equals(bound)) {
                    // Once the argument is a concrete type, no later parameter equals it, so it
                    // stays to the end.
                    bound = parameterized.getActualTypeArguments()[k];
                    break;
                }
            }
        }
        return toClass(bound);
    }

    public static Class<?> toClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            // A parameterized view interface such as Foo<Bar> resolves to Foo.
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            // An unresolved variable falls back to its first bound; X extends MvpView gives
            // MvpView.
            return bounds.length > 0 ? toClass(bounds[0]) : null;
        }
        return null;
    }

    public static Object emptyValue(Class<?> type) {
        // The proxy must return null for void, and null fits every object type.
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        // Only int is left at this point.
        return 0;
    }
}
