/*
 * Asks the text service whether a piece of chat text is acceptable and, when it is, hands the same
 * text back to the ChatTextView so the view can go on with it.
 */
package app.chat.room.text;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.text.ChatTextView;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatTextService;
import app.error2.RequestError;
import e.u.ui.ToastUtils;
import app.user.repository.BooleanCallback;

public class ChatTextPresenter extends SafePresenter<ChatTextView> {
    public ChatTextService contentRepo;

    public ChatTextPresenter() {
        contentRepo = new ChatTextService();
    }

    public void checkTextValid(final String text) {
        contentRepo.checkTextValid(text, new BooleanCallback() {
            @Override
            public void onComplete(RequestError error, Boolean isOk) {
                // A null result is treated the same as false, so only an explicit true reaches
                // onTextValid.
                if (isOk != null && isOk) {
                    getView().onTextValid(text);
                } else {
                    // A request error stays silent; the toast appears only when the server
                    // answers without an error but rejects the text.
                    if (error == null) {
                        ToastUtils.showLong(getAppContext(), R.string.imporper_content_tips);
                    }
                }
            }
        });
    }
}
