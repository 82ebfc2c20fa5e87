/*
 * Routes a tap to one of three abstract handlers by the view's String tag, matched without regard
 * to case against Gallery, Photo and Audio. Gallery and photo taps log an analytics event first;
 * any other tag is ignored.
 */
package app.feed.fab;

import android.view.View;

import app.analytics2.AnalyticsEvents;

public abstract class FabMenuClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The tag must be a non-null String for the cast and comparisons to work.
        String tag = (String) v.getTag();
        if (tag.equalsIgnoreCase("Gallery")) {
            AnalyticsEvents.logClickCreateMediaButton();
            onGallerySelected();
        } else if (tag.equalsIgnoreCase("Photo")) {
            AnalyticsEvents.logClickCreatePhotoButton();
            onPhotoSelected();
        } else if (tag.equalsIgnoreCase("Audio")) {
            onAudioSelected();
        }
    }

    public abstract void onAudioSelected();

    public abstract void onGallerySelected();

    public abstract void onPhotoSelected();

}
