/*
 * Receives a single callback carrying text that passed validation.
 */
package com.brivotec.chat.chatroom.text;

import app.mvp.view.MvpView;

public interface ChatTextView extends MvpView {

	void onTextValid(String text);

}
