/*
 * Converts between SDK text elements and TextMessage under the type name "text", copying
 * message.content into the element's text and the element's text back into the message.
 */
package app.im.tencent.element;

import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import chat.router.PrivateChatIds;
import e.u.d0.message.Message2;
import e.u.d0.message.TextMessage;

public class TextElementConverter extends BaseElementConverter<TIMTextElem> {

    public TextElementConverter() {
        super("text", TIMElemType.Text);
    }

    @Override
    public Message2 fromElement(TIMMessage timMessage, TIMTextElem element, String senderId) {
        // The sender comes from timMessage through buildTextMessage, not from the senderId
        // argument. Both go through stripPrivateSuffix, so when called from
        // MessageConverter.fromMessage they give the same id.
        TextMessage msg = buildTextMessage(timMessage, element.getText());
        msg.extraInfo = String.valueOf(timMessage.getMsgUniqueId());
        return msg;
    }

    @Override
    public TIMTextElem toElement(Message2 message) {
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(message.content);
        return textElem;
    }

    public TextMessage buildTextMessage(TIMMessage message, String content) {
        String sender = message.getSender();
        sender = PrivateChatIds.stripPrivateSuffix(sender);
        return TextMessage.create(content, sender);
    }


}
