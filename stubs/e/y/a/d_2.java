// Stand-in for the SVGA player's dynamic entity under its shrunk name: an SVGADynamicEntity.
package e.y.a;

import android.graphics.Bitmap;

import com.opensource.svgaplayer.SVGADynamicEntity;

public class d_2 extends SVGADynamicEntity {

    /** setDynamicImage(bitmap, forKey) */
    public void k(Bitmap bitmap, String forKey) {
        setDynamicImage(bitmap, forKey);
    }
}
