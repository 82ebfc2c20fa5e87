// Stand-in for Glide's TransitionOptions: how a loaded resource appears (this loader shows it at once).
package com.bumptech.glide;

public abstract class TransitionOptions<CHILD extends TransitionOptions<CHILD, TranscodeType>, TranscodeType> {
}
