/*
 * Translates the integer click codes from VideoCoverView into named callbacks; the codes match
 * those returned by the overlays' hitTest: 1 play, 2 download, 3 cancel download, 4 share, 5
 * replay, 6 follow.
 */
package app.ui.cover;

import com.share.max.widgets.videocover.VideoCoverView;

/**
 * Dispatches the click codes reported by the video cover to separate callbacks.
 */
public abstract class VideoCoverEventAdapter implements VideoCoverView.ItemClickListener {

    @Override
    public void onItemClick(int index) {
        // Any other code, such as -1, falls through the switch and triggers nothing.
        switch (index) {
            case 1:
                onPlayClick();
                break;
            case 2:
                onDownloadClick();
                break;
            case 3:
                onCancelDownloadClick();
                break;
            case 4:
                onShareClick();
                break;
            case 5:
                onReplayClick();
                break;
            case 6:
                onFollowClick();
                break;
        }
    }

    public abstract void onPlayClick();
    public abstract void onDownloadClick();
    /**
     * Cancel and follow default to doing nothing, so subclasses need not implement them.
     */
    public void onCancelDownloadClick() {}
    public abstract void onShareClick();
    public abstract void onReplayClick();
    public void onFollowClick() {}

}
