// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a conversation with one peer. Sending
// stores the message at the backend stand-in, which delivers it to the peer's session.
package com.tencent.imsdk;

import backend.Backend;

import org.json.JSONException;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        TIMManager manager = TIMManager.getInstance();
        String from = manager.loginUser;
        if (from == null) {
            manager.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        if (message == null || message.getElementCount() == 0) {
            manager.post(() -> callback.onError(6001, "no message to send"));
            return;
        }
        try {
            Backend.get().im.send(message.toJson(from, peer));
        } catch (JSONException e) {
            manager.post(() -> callback.onError(6001, e.toString()));
            return;
        }
        message.sender = from;
        message.conversation = this;
        manager.post(() -> callback.onSuccess(message));
    }
}
