package image.preview;

import common.ui.image.ImageLoaderProvider;

/**
 * Holds the loader that the image preview screens load their pictures with.
 */
public class ImagePreviewManager {

    public static final ImagePreviewManager INSTANCE = new ImagePreviewManager();

    public ImageLoaderProvider imageLoader;

    public static ImagePreviewManager getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(ImageLoaderProvider imageLoader) {
        this.imageLoader = imageLoader;
    }
}
