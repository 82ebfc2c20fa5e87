// Stand-in for ExoPlayer's DefaultTrackSelector: there is one track, nothing to select.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public final AdaptiveTrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
