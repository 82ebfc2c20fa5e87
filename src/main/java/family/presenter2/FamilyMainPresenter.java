/*
 * Loads a user's family through FamilyMineRepo and passes the result to
 * FamilyMainView.onFetchFamily.
 */
package family.presenter2;

import com.brivotec.domain.Family;
import com.brivotec.family.main.FamilyMainView;
import com.simple.mvp.SafePresenter;

import app.callback4.Callback;
import app.error2.RequestError;
import app.family.FamilyMineRepo;

/**
 * 家族信息请求Presenter
 */
public final class FamilyMainPresenter extends SafePresenter<FamilyMainView> {

    public final FamilyMineRepo familyService = new FamilyMineRepo();

    public final void fetchFamily(String userId) {
        this.familyService.fetchUserFamily(userId, new Callback<Family>() {
            @Override
            public void onComplete(RequestError requestError, final Family family) {
                // requestError is not examined, so the view receives whatever Family the callback
                // delivers.
                FamilyMainPresenter.this.getView().onFetchFamily(family);
            }
        });
    }
}
