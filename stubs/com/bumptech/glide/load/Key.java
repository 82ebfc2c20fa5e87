// Stand-in for Glide's Key: what sets a load apart in the caches (a request signature).
package com.bumptech.glide.load;

public interface Key {
}
