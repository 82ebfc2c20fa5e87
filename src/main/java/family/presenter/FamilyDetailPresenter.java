/*
 * Drives the family detail screen by passing user actions to FamilyRepo and FamilyRankRepo and
 * reporting each asynchronous result back to the attached FamilyDetailView. Each request first
 * shows the view's loading state, and its callback hides that state before delivering data or an
 * outcome. exitFamily and applyToFamily share showJoinResult. The two join paths update the given
 * Family's status and call onRequestJoin. Errors are shown through FamilyErrors.
 */
package family.presenter;

import com.brivotec.domain.Family;
import com.brivotec.family.detail.FamilyDetailView;
import com.simple.mvp.SafePresenter;
import com.simple.mvp.views.LoadingMvpView;
import com.syvano.TGUser;

import app.analytics2.FamilyEventTracker;
import app.callback4.Callback;
import app.error2.RequestError;
import app.family.FamilyErrors;
import app.family.FamilyRankRepo;
import app.family.FamilyRepo;

import java.util.List;

public final class FamilyDetailPresenter extends SafePresenter<FamilyDetailView> {

    public final FamilyRepo familyRepo = new FamilyRepo();
    public final FamilyRankRepo rankRepo = new FamilyRankRepo();

    /**
     * Sends the family's id through cancelRequest2 and sends nothing when the id is null. A true
     * result sets the status to "outside". Whatever the outcome, the view gets
     * onRequestJoin(family, false) and the error goes to FamilyErrors.
     */
    public final void joinFamily(final Family family) {
        final String id = family.getFamilyId();
        if(id != null) {
            getView().showLoading();
            familyRepo.cancelRequest2(id, new Callback<Boolean>() {
                @Override
                public final void onComplete(RequestError error, Boolean success) {
                    FamilyDetailPresenter.this.getView().dimissLoading();
                    if (success != null && success) {
                        family.setMyStatus("outside");
                    }
                    FamilyDetailPresenter.this.getView().onRequestJoin(family, false);
                    FamilyErrors.instance.showError(error);
                }
            });
        }
    }

    public final void exitFamily(final String familyId) {
        LoadingMvpView view = getView();
        if (view != null) {
            view.showLoading();
        }

        familyRepo.deleteFamily2(familyId, new Callback<Boolean>() {
            @Override
            public final void onComplete(RequestError error, Boolean success) {
                FamilyDetailPresenter.this.showJoinResult(error, success);
                // The dissolve event is tracked after the result is shown, whether or not the
                // request succeeded.
                FamilyEventTracker.dissolveFamily(familyId);
            }
        });
    }

    public final void loadFamily(String familyId) {
        getView().showLoading();
        familyRepo.fetchFamilyInfo2(familyId, new Callback<Family>() {
            @Override
            public final void onComplete(RequestError error, Family family) {
                FamilyDetailPresenter.this.getView().dimissLoading();
                // The error is not passed on here; the view gets the family value exactly as the
                // callback provides it.
                FamilyDetailPresenter.this.getView().onFetchFamily(family);
            }
        });
    }

    public final void loadRank(String familyId) {
        LoadingMvpView view = getView();
        if (view != null) {
            view.showLoading();
        }

        rankRepo.fetchFamilyRank2(familyId, new Callback<List<? extends TGUser>>() {
            @Override
            public final void onComplete(RequestError error, List<? extends TGUser> users) {
                LoadingMvpView view1 = FamilyDetailPresenter.this.getView();
                if (view1 != null) {
                    view1.dimissLoading();
                }

                // The view is looked up again because it may have detached while the ranking
                // request was in flight.
                FamilyDetailView detailView = FamilyDetailPresenter.this.getView();
                if (detailView != null) {
                    detailView.onFetchRank(users);
                }
            }
        });
    }

    /**
     * Completion step shared by the Boolean-result actions. Loading is hidden first, and only an
     * explicit true counts as success. A null or false result shows the error if there is one and
     * otherwise does nothing.
     */
    public final void showJoinResult(RequestError error, Boolean success) {
        LoadingMvpView view = this.getView();
        if (view != null) {
            view.dimissLoading();
        }

        if (success != null && success.booleanValue()) {
            FamilyDetailView detailView = this.getView();
            if (detailView != null) {
                detailView.onActionSuccess();
            }
        } else if (error != null) {
            FamilyErrors.instance.showError(error);
        }

    }

    public final void applyToFamily(String familyId) {
        LoadingMvpView view = getView();
        if (view != null) {
            view.showLoading();
        }

        // showJoinResult handles the outcome, so a true result calls onActionSuccess.
        familyRepo.leaveFamily2(familyId, new Callback<Boolean>() {
            @Override
            public final void onComplete(RequestError error, Boolean success) {
                FamilyDetailPresenter.this.showJoinResult(error, success);
            }
        });
    }

    /**
     * Sends the invite code with the family's id and sends nothing when the id is null. The
     * returned status string is stored on the family unchanged, and the view then gets
     * onRequestJoin with the caller's joined flag.
     */
    public final void joinWithInviteCode(final Family family, String inviteCode, final boolean joined) {
        String id = family.getFamilyId();
        if(id != null) {
            getView().showLoading();
            familyRepo.requestJoin(id, inviteCode, new Callback<String>() {
                @Override
                public final void onComplete(RequestError error, String result) {
                    FamilyDetailPresenter.this.getView().dimissLoading();
                    family.setMyStatus(result);
                    FamilyDetailPresenter.this.getView().onRequestJoin(family, joined);
                    FamilyErrors.instance.showError(error);
                }
            });
        }
    }
}
