/*
 * Creates a MediaPickerAdapter bound to a click callback.
 */
package media.picker.factory;

import media.picker.ui.MediaPickerAdapter;
import media.picker.ui.MediaPickerCallback;

public interface MediaPickerAdapterFactory {

	MediaPickerAdapter create(MediaPickerCallback callback);
}
