/*
 * Holds a single DogPlayerView reference that is passed to the constructor.
 */
package app.chat.model;

import com.belvalin.library.video.DogPlayerView;

public class VideoHolder {

    public DogPlayerView playerView;

    public VideoHolder(DogPlayerView playerView) {
        this.playerView = playerView;
    }
}
