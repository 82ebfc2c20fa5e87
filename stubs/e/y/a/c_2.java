// Stand-in for the SVGA player's drawable under its shrunk name: an SVGADrawable.
package e.y.a;

import android.widget.ImageView;

import com.opensource.svgaplayer.SVGADrawable;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGADynamicEntity;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAVideoEntity;

public class c_2 extends SVGADrawable {

    public c_2(SVGAVideoEntity videoItem) {
        super(videoItem);
    }

    public c_2(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        super(videoItem, dynamicItem);
    }

    public ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;

    /** setScaleType(scaleType) */
    public void f(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
