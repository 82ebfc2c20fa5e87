/*
 * Creates a chat room, updates one, or uploads an image. Each call invokes showLoading on m(),
 * then the service or upload client with a callback, then dimissLoading and a success or failure
 * method on m(). createChatRoom checks only the error, while updateRoom and updateImage also treat
 * a null result as failure.
 */
package chat.room.presenter;

import android.net.Uri;

import com.brivotec.chat.create.mvp.CreateChatRoomMvpView;
import com.brivotec.domain.ChatRoom;
import com.simple.mvp.SafePresenter;

import app.share.upload.UploadRequest;
import app.share.upload.UploadClient;
import app.chat.repo.ChatRoomEditService;
import login.core.LoginCenter;

import java.io.File;

public class CreateChatRoomPresenter extends SafePresenter<CreateChatRoomMvpView> {
    public ChatRoomEditService roomRepository = new ChatRoomEditService();

    // 创建聊天室
    public void createChatRoom(ChatRoom room) {
        m().showLoading();
        this.roomRepository.createChatRoom2(room, (requestError, room1) -> {
            m().dimissLoading();

            if (requestError == null) {
                // room1 may be null here, because only requestError is checked.
                m().onCreateChatRoomSuccess(room1);
            } else {
                m().onCreateFailure(requestError);
            }
        });
    }

    public void updateRoom(ChatRoom chatRoom) {
        m().showLoading();
        this.roomRepository.updateChatRoom(chatRoom, (requestError, room) -> {
            m().dimissLoading();

            if (requestError != null || room == null) {
                // When the error is null but the room is null, the failure method receives null.
                m().onUpdateRoomFailure(requestError);
            } else {
                m().onUpdateRoomSuccess(room);
            }
        });
    }

    public void updateImage(Uri uri) {
         m().showLoading();
        UploadClient uploadClient = LoginCenter.getInstance().getRepositoryFactory().getUploader();
        UploadRequest request = new UploadRequest();
        // The file path is taken from uri.getPath(), and both the File and the original Uri are
        // set on the request.
        request.setFileAndUri(new File(uri.getPath()), uri);
        request.setType("image");
        uploadClient.upload(request, (requestError, uploadEntry) -> {
            m().dimissLoading();

            if (requestError != null || uploadEntry == null) {
                m().onUpdateImageFailed(requestError);
            } else {
                // Only the url of the upload entry is passed to the success method.
                m().onUpdateImageSuccess(uploadEntry.url);
            }
        }, null);
    }

}
