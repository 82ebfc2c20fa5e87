package app.core.video.player.controls;

import android.view.View;
import android.widget.TextView;

/**
 * The controls over a movie player: a panel that shows or hides them when tapped (unless an
 * interceptor takes the tap), the video's title, and the screen mode they are laid out for.
 */
public class PlayerControlsWrapper {

    public interface PlayerControlStateListener {
        void onControlsHidden();

        void onControlsShown();
    }

    public final View panel;
    public final TextView titleView;
    public int screenMode = 100;
    public boolean controlsVisible;
    public View.OnClickListener panelClickInterceptor;
    public PlayerControlStateListener controlStateListener;

    public PlayerControlsWrapper(View panel, TextView titleView) {
        this.panel = panel;
        this.titleView = titleView;
        panel.setOnClickListener(v -> {
            if (panelClickInterceptor != null) {
                panelClickInterceptor.onClick(v);
            } else {
                setControlVisible(!controlsVisible);
            }
        });
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }

    public void setPanelClickInterceptor(View.OnClickListener interceptor) {
        this.panelClickInterceptor = interceptor;
    }

    public void setControlStateListener(PlayerControlStateListener listener) {
        this.controlStateListener = listener;
    }

    public void setControlVisible(boolean visible) {
        controlsVisible = visible;
        if (titleView != null) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (controlStateListener != null) {
            if (visible) {
                controlStateListener.onControlsShown();
            } else {
                controlStateListener.onControlsHidden();
            }
        }
    }

    /** The controls show while the video is paused or over (state 4 or 8) and hide while it plays (3). */
    public void updatePlayState(int state) {
        if (state == 3 || state == 4 || state == 8) {
            setControlVisible(state != 3);
        }
    }

    /** A new video starts with the controls hidden. */
    public void reset() {
        setControlVisible(false);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
