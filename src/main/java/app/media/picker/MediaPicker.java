/*
 * Opens the media picker dialog: the shared instance builds a MediaLoader for the given
 * LoaderManager and MediaSource, and passes it with the title and listener to a new PickerDialog,
 * which starts loading as it is created. Grid adapters come from the replaceable adapterFactory,
 * which PickerDialog reaches through getInstance.
 */
package app.media.picker;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;

import com.brivotec.media.picker.R;

import media.picker.factory.DefaultMediaPickerAdapterFactory;
import media.picker.factory.MediaPickerAdapterFactory;
import media.picker.source.AllPhotosMediaSource;
import media.picker.source.MediaSource;
import media.picker.ui.MediaPickerAdapter;
import media.picker.ui.MediaPickerCallback;

public class MediaPicker {

    public static final MediaPicker INSTANCE = new MediaPicker();

    public static MediaPicker getInstance() {
        return INSTANCE;
    }

    /**
     * Replacing this changes the grid adapter of every dialog opened after that.
     */
    public MediaPickerAdapterFactory adapterFactory = new DefaultMediaPickerAdapterFactory();

    public MediaPickerAdapter createGridAdapter(MediaPickerCallback callback) {
        return adapterFactory.create(callback);
    }

    /**
     * Show Picker
     *
     * @param mediaSource the MediaSource
     */
    public final void showPicker(Context context, LoaderManager loaderManager, MediaSource mediaSource, String title, OnMediaPickedListener listener) {
        // A null context opens nothing, and the listener is never called.
        if (context == null) {
            return;
        }


        MediaLoader mediaLoader = new MediaLoader(loaderManager, mediaSource);
        showDialog(context, mediaLoader, title, listener);
    }

    public void showDialog(Context context, MediaLoader mediaLoader, String title, OnMediaPickedListener listener) {
        // The listener and title are set before show, since onCreate reads the title when it
        // builds the views.
        PickerDialog dialog = new PickerDialog(context, mediaLoader);
        dialog.setListener(listener);
        dialog.setTitle(title);
        dialog.show();
    }

    public void showPhotoPicker(AppCompatActivity appCompatActivity, OnMediaPickedListener listener) {
        if (appCompatActivity == null) {
            return;
        }

        // The activity's own LoaderManager ties the loader to that activity.
        showPicker(
                appCompatActivity,
                LoaderManager.getInstance(appCompatActivity),
                new AllPhotosMediaSource(),
                appCompatActivity.getString(R.string.media_choose_a_photo),
                listener);
    }
}
