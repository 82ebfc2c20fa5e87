/*
 * Builds a MediaPickerAdapter with its default four columns and sets the given callback as its
 * item click listener.
 */
package media.picker.factory;

import media.picker.ui.MediaPickerAdapter;
import media.picker.ui.MediaPickerCallback;

public class DefaultMediaPickerAdapterFactory implements MediaPickerAdapterFactory {

	@Override
	public MediaPickerAdapter create(MediaPickerCallback callback) {
		MediaPickerAdapter mediaPickerAdapter = new MediaPickerAdapter();
		mediaPickerAdapter.setOnItemClickListener(callback);
		return mediaPickerAdapter;
	}
}
