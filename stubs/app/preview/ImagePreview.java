// Stand-in for the image preview library's builder under its long name: the one preview of e.z.a_2,
// with its long member names.
package app.preview;

import android.content.Context;

import com.previewlibrary.enitity.ImageViewInfo;

import e.z.a_2;

public class ImagePreview extends a_2 {
    public enum IndicatorStyle { Dot, Number }

    public ImagePreview(Context context) {
        super(context);
    }

    public static ImagePreview from(Context context) {
        return new ImagePreview(context);
    }

    public ImagePreview setImageInfo(ImageViewInfo info) {
        d(info);
        return this;
    }

    public ImagePreview setShowIndicator(boolean showIndicator) {
        e(showIndicator);
        return this;
    }

    public ImagePreview setIndicatorStyle(IndicatorStyle style) {
        f(a_3.values()[style.ordinal()]);
        return this;
    }

    public void show() {
        g();
    }
}
