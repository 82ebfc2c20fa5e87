/*
 * Callbacks the chat message presenter sends to its view: upload start and result, barrage prices,
 * and the image-sending ban status.
 */
package com.brivotec.chat.chatroom.view.msg;

import com.brivotec.domain.ChatBarragePrice;

import app.mvp.view.MvpView;
import app.share.upload.UploadResult;

import java.util.List;

public interface ChatMsgView extends MvpView {
    void onPreUpload();

    void onUploadPic(UploadResult result);

    void onFetchBarragePrice(List<ChatBarragePrice> prices);

    void onQueryBannedStatusOfSendPic(boolean status, boolean oss);
}
