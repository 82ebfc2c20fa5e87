/*
 * Loads audio templates for the current language through AudioRepository and passes them to a
 * refresh view. refreshList fetches a page of templates and hands them to onRefreshDataSet.
 * loadData forwards a scene to uploadTemplate2 together with the caller's callback.
 */
package audio;

import com.simple.mvp.SafePresenter;
import com.simple.mvp.views.RefreshMvpView;
import com.syvano.audio.AudioTemplate;

import app.audio.AudioRepository;
import app.query.BooleanQuery;
import app.userconfig.LanguageManager;

public class AudioPresenter extends SafePresenter<RefreshMvpView<AudioTemplate>> {

    public AudioRepository repository;

    public AudioPresenter() {
        this.repository = new AudioRepository();
    }

    public void refreshList(String scene, String type, String pageToken) {
        String languageCode = LanguageManager.getInstance().getLanguageCode();
        // The error argument is not checked; templates are passed to the view exactly as received.
        this.repository.fetchTemplate(languageCode, pageToken, type, scene, (error, templates) ->
                getView().onRefreshDataSet(templates));
    }

    public void loadData(String scene, BooleanQuery callback) {
        String languageCode = LanguageManager.getInstance().getLanguageCode();
        this.repository.uploadTemplate2(languageCode, scene, callback);
    }
}
