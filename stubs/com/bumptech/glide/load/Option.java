// Stand-in for Glide's Option: a named setting that decoders may read (no decoder here reads one).
package com.bumptech.glide.load;

public class Option<T> {
}
