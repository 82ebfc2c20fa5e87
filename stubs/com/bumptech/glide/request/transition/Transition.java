// Stand-in for Glide's Transition: how a resource is shown (this loader shows it at once, with no animation).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
