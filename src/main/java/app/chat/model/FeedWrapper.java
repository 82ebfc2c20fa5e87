/*
 * Pairs a VideoFeedViewHolder with a position; neither the constructor nor create sets count, so
 * it stays 0 until a caller writes it.
 */
package app.chat.model;

import app.feed.video.VideoFeedViewHolder;

public class FeedWrapper {

    public VideoFeedViewHolder feedModel;
    public int count;
    public int position;

    public FeedWrapper(VideoFeedViewHolder model, int position) {
        this.feedModel = model;
        this.position = position;
    }

    public static FeedWrapper create(VideoFeedViewHolder viewModel, int position) {
        return new FeedWrapper(viewModel, position);
    }
}
