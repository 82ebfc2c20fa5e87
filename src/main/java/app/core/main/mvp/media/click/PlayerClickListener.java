package app.core.main.mvp.media.click;

import android.view.View;

/**
 * Clicks on a feed video: a press on any view, then a click on the player's panel (a view whose
 * tag is the panel's own click listener) as a tag click, any other as a cover click.
 */
public abstract class PlayerClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onPressed(view);
        if (view.getTag() instanceof View.OnClickListener) {
            onTagClick(view);
        } else {
            onCoverClick(view);
        }
    }

    public void onPressed(View view) {
    }

    public void onCoverClick(View coverView) {
    }

    public void onTagClick(View tag) {
    }
}
