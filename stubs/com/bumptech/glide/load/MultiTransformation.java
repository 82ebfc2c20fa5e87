// Stand-in for Glide's MultiTransformation: applies its transformations in order.
package com.bumptech.glide.load;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class MultiTransformation<T> implements Transformation<T> {
    private final List<? extends Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public T transform(Context context, T resource, int outWidth, int outHeight) {
        for (Transformation<T> t : transformations) {
            resource = t.transform(context, resource, outWidth, outHeight);
        }
        return resource;
    }
}
