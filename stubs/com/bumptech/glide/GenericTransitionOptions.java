// Stand-in for Glide's GenericTransitionOptions: a view animation to show the resource with (it is shown at once).
package com.bumptech.glide;

public final class GenericTransitionOptions<TranscodeType>
        extends TransitionOptions<GenericTransitionOptions<TranscodeType>, TranscodeType> {
    public static <TranscodeType> GenericTransitionOptions<TranscodeType> with(int viewAnimationId) {
        return new GenericTransitionOptions<>();
    }
}
