/*
 * Tracks whether a pooled object has been released. FactoryPool sets the flag, and the object can
 * call throwIfReleased to fail with IllegalStateException if it is used after release.
 */
package app.pool;

import androidx.annotation.NonNull;

public abstract class StateVerifier {

    public static class DefaultStateVerifier extends StateVerifier {
        /**
         * volatile so that a release on one thread is seen by a check on another.
         */
        public volatile boolean released;

        public DefaultStateVerifier() {
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void throwIfReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }
    }


    public abstract void setReleased(boolean released);

    public abstract void throwIfReleased();

    @NonNull
    public static StateVerifier create() {
        return new DefaultStateVerifier();
    }
}
