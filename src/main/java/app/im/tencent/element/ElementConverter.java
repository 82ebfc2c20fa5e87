/*
 * Contract for one kind of SDK element: MessageConverter picks an implementation by matchesName
 * when sending and by matchesType when receiving.
 */
package app.im.tencent.element;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

import e.u.d0.message.Message2;

public interface ElementConverter<E extends TIMElem> {
    /****
     *
     * @param s {@link Message2#type}
     */
    boolean matchesName(String s);

    Message2 fromElement(TIMMessage timMessage, E e, String senderId);

    boolean matchesType(TIMElemType timElemType);

    E toElement(Message2 message);


}
