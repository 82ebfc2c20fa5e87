/*
 * Wraps androidx Pools so that acquire never returns null. FactoryPool asks the wrapped pool first
 * and falls back to a Factory. On release it runs a Resetter before handing the object back.
 * Poolable objects also have their StateVerifier set to not released on acquire and released on
 * release. createSynchronizedPool and createListPool put the wrapper over a thread-safe
 * SynchronizedPool, and list pools clear each list on release.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;
import androidx.core.util.Pools.Pool;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象池工厂类，支持可自动创建对象
 */
public final class FactoryPools {

    /**
     * 可通过{@link StateVerifier}标记获取/释放状态的池中对象
     */
    public interface Poolable {

        @NonNull
        StateVerifier getVerifier();
    }

    /**
     * 池中对象工厂创建器{@link Factory#create()}
     *
     * @param <T> 池中对象
     */
    public interface Factory<T> {

        T create();
    }

    /**
     * 对象池中对象资源文件重置接口
     * 仅在对象释放{@linkplain Pool#release(Object)}时调用
     *
     * @param <T> 池中对象
     */
    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {

        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };

    /**
     * 创建对象池，获取池中对象{@linkplain Pool#acquire()}时如果池中没有对象，会自动调用{@link Factory#create()}进行创建。
     * @param pool 对象池
     * @param factory 池中对象工厂
     * @param <T> 池中对象类型
     * @return {@linkplain Pool<T>}
     */
    @NonNull
    public static <T extends Poolable> Pool<T> wrapPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory) {
        // Poolable types get no reset step; only their verifier state changes on release.
        return createPool(pool, factory, FactoryPools.<T>noOpResetter());
    }

    @NonNull
    public static <T> Pool<T> createPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    @NonNull
    public static <T> Resetter<T> noOpResetter() {
        // One shared instance serves every T. The cast holds because reset ignores its argument.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    @NonNull
    public static <T extends Poolable> Pool<T> createSynchronizedPool(int maxPoolSize, @NonNull Factory<T> factory) {
        Pool<T> pool = new Pools.SynchronizedPool<T>(maxPoolSize);
        return wrapPool(pool, factory);
    }

    @NonNull
    public static <T> Pool<List<T>> createDefaultListPool() {
        // Default list pools keep up to 20 released lists. Beyond that, release returns false and
        // the list is not kept.
        return createListPool(20);
    }

    @NonNull
    public static <T> Pool<List<T>>  createListPool(int maxPoolSize) {
        Pool<List<T>> pool = new Pools.SynchronizedPool<List<T>>(maxPoolSize);

        return createPool(pool, new Factory<List<T>>() {
            @NonNull
            @Override
            public List<T> create() {
                return new ArrayList<T>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(@NonNull List<T> object) {
                object.clear();
            }
        });
    }

    public static final class FactoryPool<T> implements Pool<T> {
        @NonNull
        public final Factory<T> factory;
        @NonNull
        public final Resetter<T> resetter;
        @NonNull
        public final Pool<T> pool;

        public FactoryPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        /**
         * @see Pool#acquire()
         */
        @Override
        public T acquire() {
            T object = pool.acquire();
            if (object == null) {
                object = factory.create();
                // Creation is logged only when the "FactoryPools" tag is loggable at VERBOSE.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + object.getClass());
                }
            }

            if (object instanceof Poolable) {
                final StateVerifier verifier = ((Poolable)object).getVerifier();
                verifier.setReleased(false);

            }

            return object;
        }

        /**
         * @see Pool#release(Object)
         */
        @Override
        public boolean release(@NonNull T object) {

            if (object instanceof Poolable) {
                final StateVerifier verifier = ((Poolable) object).getVerifier();
                verifier.setReleased(true);
            }

            // The reset runs before pool.release, so even a list that a full pool rejects has
            // already been cleared.
            resetter.reset(object);
            return pool.release(object);
        }
    }
}
