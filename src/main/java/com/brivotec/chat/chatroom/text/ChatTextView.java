package com.brivotec.chat.chatroom.text;

import common.mvp.view.BaseView;

/**
 * Presenter callback that receives text passed as valid.
 */
public interface ChatTextView extends BaseView {

	void onTextValid(String text);

}
