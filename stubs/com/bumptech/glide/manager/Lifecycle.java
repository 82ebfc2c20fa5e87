// Stand-in for Glide's Lifecycle: the lifecycle a RequestManager follows (this loader doesn't follow one).
package com.bumptech.glide.manager;

public interface Lifecycle {
}
