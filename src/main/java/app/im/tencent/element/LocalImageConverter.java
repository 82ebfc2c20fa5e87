/*
 * Image converter with the same "image" name and Image type as ImageElementConverter; it is not
 * among MessageConverter's default converters, but addConverter can add it. Receiving accepts any
 * TIMElem and reads the first image's URL. Sending parses message.content as a Uri and, on Android
 * Q and later, copies the image into a new cache file whose path goes to the SDK.
 */
package app.im.tencent.element;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import e.u.d0.message.Message2;
import e.u.d0.message.ImageMessage;

import app.core.ui.context.AppContextHolder;
import app.core.util.io.FileUtils;

import java.io.File;
import java.util.UUID;

public final class LocalImageConverter extends BaseElementConverter<TIMElem> {
    public LocalImageConverter() {
        super("image", TIMElemType.Image);
    }

    @Override
    public Message2 fromElement(TIMMessage timMessage, TIMElem element, String senderId) {
        // The parameter is typed TIMElem, so a non-image element or an empty image list yields
        // null instead of a cast failure.
        if (!(element instanceof TIMImageElem)) {
            return null;
        }
        TIMImageElem imageElem = (TIMImageElem) element;
        if (imageElem.getImageList().isEmpty()) {
            return null;
        }
        Object firstImage = imageElem.getImageList().get(0);
        String url = ((TIMImage) firstImage).getUrl();
        Message2 imageMessage = ImageMessage.create(url, senderId);
        imageMessage.extraInfo = String.valueOf(timMessage.getMsgUniqueId());
        return imageMessage;
    }

    @Override
    public TIMElem toElement(Message2 message) {
        if (message == null) {
            return null;
        }
        String content = message.content;
        if (content == null) {
            content = "";
        }
        Context context = AppContextHolder.get();
        TIMImageElem imageElem = new TIMImageElem();
        Uri imageUri = Uri.parse(content);
        String imagePath = null;
        // Every send copies into its own cache file name, so one copy cannot overwrite another
        // before it is handed to the SDK. Any exception from the copy makes the element null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // scoped storage: copy the image into the app cache before sending
            File file;
            try {
                File externalCacheDir = context.getExternalCacheDir();
                File cacheFile = new File(externalCacheDir,
                        "image_cache_for_Q_" + UUID.randomUUID() + ".png");
                FileUtils.copy(AppContextHolder.get(), imageUri, cacheFile);
                file = cacheFile;
            } catch (Throwable throwable) {
                file = null;
            }
            if (file != null) {
                imagePath = file.getAbsolutePath();
            }
        } else {
            String path = imageUri.getPath();
            if (path != null) {
                imagePath = UriUtils.toPath(Uri.fromFile(new File(path)));
            }
        }
        // A failed copy, a Uri without a path or an empty path all give a null element, which
        // MessageConverter.toMessage turns into a null message.
        if (imagePath == null) {
            return null;
        }
        if (imagePath.length() == 0) {
            return null;
        }
        imageElem.setPath(imagePath);
        return imageElem;
    }
}
