/*
 * Presenter behind the chat message input. It builds the length filter from the dynamic chat
 * config, fetches barrage prices, uploads a picked image, asks whether the user may send images in
 * a room, and trims extra newlines from text. Each asynchronous result goes to the attached view
 * through m(). The uploader is created on the first upload and reused after that.
 */
package com.brivotec.chat.chatroom.view.msg;

import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;

import com.brivotec.domain.ChatBarragePrice;
import com.simple.mvp.SafePresenter;

import app.core.ErrorToaster;
import app.share.upload.UploadClient;
import app.share.upload.UploadRequest;
import app.share.upload.UploadResult;
import app.chat.repo.ChatMsgRepo;
import app.chat.repo.ChatBlockedUserRepository;
import app.chatroom.config.DynamicChatConfig;
import app.error2.RequestError;
import app.callback4.Callback;
import login.core.LoginCenter;

import java.io.File;
import java.util.List;

public class ChatMsgPresenter extends SafePresenter<ChatMsgView> {
    public UploadClient uploader;
    public ChatBlockedUserRepository bannedStatusChecker = new ChatBlockedUserRepository();
    public ChatMsgRepo barragePriceService = new ChatMsgRepo();
    /**
     * Number of newlines seen by the last truncateLines call; it is reset to zero at the start of
     * each call.
     */
    public int newlineCount;

    public InputFilter[] createInputFilters() {
        return new InputFilter[]{new InputFilter.LengthFilter(DynamicChatConfig.getInstance().getChatCommentMaxLength())};
    }

    public void fetchBarragePrices() {
        barragePriceService.fetchDanmuPrices(new Callback<List<ChatBarragePrice>>() {
            @Override
            public void onComplete(RequestError error, List<ChatBarragePrice> result) {
                m().onFetchBarragePrice(result);
            }
        });
    }

    public void uploadPic(Uri uri) {
        // A null uri does nothing, not even the onPreUpload notice.
        if (uri == null) {
            return;
        }
        // The view hears about the upload before it starts, so it can show progress until
        // onUploadPic arrives.
        m().onPreUpload();
        if (uploader == null) {
            uploader = LoginCenter.getInstance().getRepositoryFactory().getUploader();
        }
        UploadRequest request = new UploadRequest();
        request.setType("image");
        request.setUseScenes("group_msg");
        request.setFileAndUri(new File(uri.getPath()), uri);
        uploader.upload(request, (error, result) -> {
            // The error is handed to the image-ban toaster before the result reaches the view.
            ErrorToaster.handleImageBanned(error);
            m().onUploadPic(result);
        }, null);
    }

    public void checkBannedStatus(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        bannedStatusChecker.fetchUserSendImgEnable2(roomId, (error, jsonObject) -> {
            // A null response produces no view callback. The same "banned" flag fills both
            // parameters.
            if (jsonObject != null) {
                m().onQueryBannedStatusOfSendPic(jsonObject.optBoolean("banned"), jsonObject.optBoolean("banned"));
            }
        });
    }

    // Once the given number of newlines is reached, removes all further newlines.
    public String truncateLines(String result, int lineCount) {
        newlineCount = 0;
        for (int i = 0; i < result.length(); i++) {
            if (result.charAt(i) == '\n') {
                newlineCount++;
            }

            // Example: "a\nb\nc" with lineCount 2 reaches the count at the second newline, index
            // 3, so "\nc" becomes "c" and the result is "a\nbc". With lineCount 0 or less, the
            // check passes at index 0 and every newline is removed. An empty string is returned
            // unchanged.
            if (newlineCount >= lineCount) {
                String cleanedString = result.substring(i).replace("\n", "");
                result = result.substring(0, i) + cleanedString;
                break;
            }
        }
        return result;
    }

    /**
     * Gives all four callbacks empty bodies so a subclass overrides only the ones it needs.
     */
    public abstract static class SimpleChatMsgView implements ChatMsgView {

        @Override
        public void onPreUpload() {

        }

        @Override
        public void onUploadPic(UploadResult result) {

        }

        @Override
        public void onFetchBarragePrice(List<ChatBarragePrice> prices) {

        }

        @Override
        public void onQueryBannedStatusOfSendPic(boolean status, boolean oss) {

        }
    }
}
