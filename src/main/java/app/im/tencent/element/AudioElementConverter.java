/*
 * Converts between SDK sound elements and AudioMessage under the type name "audio". Sending copies
 * the message's path and duration into the element, and receiving builds the message from the
 * element's path and duration.
 */
package app.im.tencent.element;

import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMValueCallBack;

import e.u.d0.message.AudioMessage;
import e.u.d0.message.Message2;

public class AudioElementConverter extends BaseElementConverter<TIMSoundElem> {

    public AudioElementConverter() {
        super("audio", TIMElemType.Sound);
    }

    @Override
    public Message2 fromElement(TIMMessage timMessage, TIMSoundElem element, String senderId) {
        AudioMessage audioMessage = AudioMessage.create(element.getPath(), element.getDuration(), senderId);
        // content is replaced by the URL only if and when onSuccess runs, which may be after this
        // method has returned the message; on error it stays as it was after create.
        element.getUrl(new TIMValueCallBack<String>() {
            @Override
            public void onSuccess(String url) {
                audioMessage.content = url;
            }

            @Override
            public void onError(int code, String desc) {

            }
        });


        audioMessage.extraInfo = String.valueOf(timMessage.getMsgUniqueId());
        return audioMessage;
    }

    @Override
    public TIMSoundElem toElement(Message2 message) {
        TIMSoundElem timSoundElem = new TIMSoundElem();
        timSoundElem.setPath(message.content);

        // Throws ClassCastException when a message typed "audio" is not an AudioMessage.
        AudioMessage audioMessage = (AudioMessage) message;
        timSoundElem.setDuration(audioMessage.duration);

        return timSoundElem;
    }
}
