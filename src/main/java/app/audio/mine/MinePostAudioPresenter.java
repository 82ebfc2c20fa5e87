/*
 * Posts a recorded audio clip in two steps: postAudio uploads the local file, and on success
 * postAudioToServer sends the returned id with the text through AudioSocialRepository and reports
 * the result to m(). The loading shown at the start is dismissed on whichever path ends the flow.
 * setAge separately fills in a TGUser age from its country field.
 */
package app.audio.mine;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivotec.audio.R;
import com.brivotec.audio.mine.MinePostAudioMvpView;
import com.simple.mvp.SafePresenter;
import com.syvano.TGUser;

import app.core.ErrorToaster;
import app.core.config.ApiConstants;
import app.audio.AudioSocialRepository;
import app.share.upload.UploadClient;
import app.share.upload.UploadRequest;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MinePostAudioPresenter extends SafePresenter<MinePostAudioMvpView> {

    public AudioSocialRepository poster = new AudioSocialRepository();

    // fills in the age from the yyyy-MM-dd date string when it is not set yet
    public void setAge(TGUser user) {
        // A parse failure is printed and leaves score2 at 0. Only calendar years are subtracted,
        // so a birth year ten years back gives 10 whatever the month, and a future year clamps to
        // 0.
        if (user.score2 == 0 && !TextUtils.isEmpty(user.country)) {
            try {
                Date theBirthDay = new SimpleDateFormat("yyyy-MM-dd").parse(user.country);
                int getYear = theBirthDay.getYear();
                getYear = new Date().getYear() - getYear;
                user.score2 = getYear > 0 ? getYear : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void postAudio(String audio, String content, int duration) {
        // Returns before showing loading, so nothing needs dismissing.
        if (!DisplayUtils.isNetworkAvailable(k())) {
            ToastUtils.showPersistentToast(k(), l(R.string.no_network));
            return;
        }
        m().showLoading();

        UploadClient uploadClient = new UploadClient(ApiConstants.BASE_URL);

        File file = new File(audio);
        Uri uri = Uri.fromFile(file);

        UploadRequest request = new UploadRequest();
        request.setFileAndUri(file, uri);
        request.setAudioDuration(duration);
        request.setType("audio");
        uploadClient.upload(request, (e, data) -> {
            // Null data counts as failure even without an error, and the toast is skipped when
            // handleImageBanned returns true.
            if (e != null || data == null) {
                m().dimissLoading();
                if (!ErrorToaster.handleImageBanned(e)) {
                    Toast.makeText(k(), R.string.on_posted_failed, Toast.LENGTH_LONG).show();
                }
            } else {
                postAudioToServer(data.id, content);
            }
        }, null);
    }

    public final void postAudioToServer(String audio, String content) {
        poster.postAudio2(audio, content, (e, data) -> {
            m().dimissLoading();
            if (e != null) {
                m().onPostAudioFailed(e);
            } else {
                m().onPostAudioSuccess(data);
            }
        });
    }
}
