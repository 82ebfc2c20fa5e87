/*
 * Turns what the image editor hands over into the category screen's arguments and opens that
 * screen. The bitmap is written only when hasEdits is set and a bitmap is present. After that the
 * item, the flags and the category are copied across. Any failure while writing ends publish
 * before the screen opens.
 */
package app.core.publish;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvano.category.ChooseCategoryActivity;
import com.syvano.domain.GalleryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import app.common.storage.file.AppFileUtils;
import app.core.post.CategoryParams;

/**
 * Takes an edited picture on to the screen that picks the post's tag: an edited picture is saved
 * first (as a JPEG in the app's cache) and posted in place of the picked file.
 */
public class PostPublisher {

    public static final PostPublisher instance = new PostPublisher();

    public static PostPublisher getInstance() {
        return instance;
    }

    public void publish(Context context, PublishParams params) {
        GalleryItem item = params.galleryItem;
        if (params.hasEdits && params.bitmap != null) {
            // The millisecond time in the name keeps saves made at different moments in separate
            // files.
            File file = new File(AppFileUtils.getCacheDirectory(context), "edited_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // compress reports failure by returning false, not by throwing; the throw sends
                // that case to the same catch as a stream error.
                if (!params.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Could not write edited picture");
                }
                item = GalleryItem.ofImage(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        CategoryParams categoryParams = new CategoryParams();
        categoryParams.galleryItem = item;
        categoryParams.modified = params.hasEdits;
        categoryParams.fromCamera = params.fromCamera;
        // The screen always receives a map, empty when the editor sent none.
        categoryParams.stickerInfo = params.stickerInfoMap != null ? params.stickerInfoMap : new HashMap<>();
        categoryParams.category = params.feedCategory;
        ChooseCategoryActivity.show(context, categoryParams);
    }
}
