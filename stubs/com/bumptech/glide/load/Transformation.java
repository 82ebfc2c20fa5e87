// Stand-in for Glide's Transformation: turns a decoded resource into another of the same type.
package com.bumptech.glide.load;

import android.content.Context;

public interface Transformation<T> {
    T transform(Context context, T resource, int outWidth, int outHeight);
}
