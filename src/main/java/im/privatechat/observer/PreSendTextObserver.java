/*
 * When notified with true, sends the stored text through the presenter's preSendTextMessage; false
 * does nothing. The presenter is held weakly, and nothing is sent once it is gone or when the text
 * is empty.
 */
package im.privatechat.observer;

import android.text.TextUtils;

import chat.send.TextSendListener;

import java.lang.ref.WeakReference;

public class PreSendTextObserver extends BooleanChangeObserver {
    public final WeakReference<TextSendListener> presenterRef;
    public final String text;

    public PreSendTextObserver(TextSendListener presenter, String text) {
        this.presenterRef = new WeakReference<>(presenter);
        this.text = text;
    }

    @Override
    public void onTrue() {
        super.onTrue();
        TextSendListener presenter = presenterRef.get();
        if (!TextUtils.isEmpty(text) && presenter != null) {
            presenter.preSendTextMessage(text);
        }
    }
}
