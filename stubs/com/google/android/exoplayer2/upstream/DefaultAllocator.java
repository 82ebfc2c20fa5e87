// Stand-in for ExoPlayer's DefaultAllocator.
package com.google.android.exoplayer2.upstream;

public class DefaultAllocator {

    public final int individualAllocationSize;

    /**
     * trimOnReset is ignored in this stub, and nothing is allocated or pooled.
     */
    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }
}
