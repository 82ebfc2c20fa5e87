/*
 * Converts between SDK image elements and ImageMessage under the type name "image". Sending uses
 * message.content as a local path, and receiving takes the URL of the first image in the element's
 * list.
 */
package app.im.tencent.element;

import android.net.Uri;

import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import e.u.d0.message.ImageMessage;
import e.u.d0.message.Message2;

import e.u.ui.CollectionUtils;

import java.io.File;

public class ImageElementConverter extends BaseElementConverter<TIMImageElem> {

    public ImageElementConverter() {
        super("image", TIMElemType.Image);
    }

    @Override
    public Message2 fromElement(TIMMessage timMessage, TIMImageElem element, String senderId) {
        // Returns null when the image list is empty, and MessageConverter.fromMessage passes that
        // null on rather than trying later elements.
        Message2 imageMessage = null;
        if (CollectionUtils.isNotEmpty(element.getImageList())) {
            String url = element.getImageList().get(0).getUrl();
            imageMessage = ImageMessage.create(url, senderId);
            imageMessage.extraInfo = String.valueOf(timMessage.getMsgUniqueId());
            return imageMessage;
        }

        return imageMessage;
    }

    @Override
    public TIMImageElem toElement(Message2 message) {
        TIMImageElem imageElem = new TIMImageElem();
        // message.content is treated as a file path and goes through a file Uri before
        // UriUtils.toPath.
        String path = UriUtils.toPath(Uri.fromFile(new File(message.content)));
        imageElem.setPath(path);
        return imageElem;
    }
}
