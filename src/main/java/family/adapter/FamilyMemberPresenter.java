/*
 * Runs family member actions and list loading for a FamilyMemberView. Each action method follows
 * the same path: show loading if a view is attached, call the matching FamilyRepo method with a
 * callback, then in the callback pass the error and Boolean result through handleActionResult
 * before any analytics call. Loading methods skip the request when the id is null and feed the
 * fetched data straight to the view. getView() is read again inside callbacks, and most paths
 * check it for null.
 */
package family.adapter;

import com.brivotec.family.member.FamilyMemberView;
import com.simple.mvp.SafePresenter;
import com.simple.mvp.views.LoadingMvpView;
import com.syvano.TGUser;

import app.analytics2.FamilyEventTracker;
import app.callback4.Callback;
import app.error2.RequestError;
import app.family.FamilyErrors;
import app.family.FamilyRepo;

import java.util.List;

import org.json.JSONObject;

public final class FamilyMemberPresenter extends SafePresenter<FamilyMemberView> {
    /**
     * One repository instance serves every request this presenter makes.
     */
    public final FamilyRepo memberRepository = new FamilyRepo();

    /**
     * setAdmin is tracked only when the repository reports true; false or null results only go
     * through handleActionResult.
     */
    public final void acceptRequest(String str, String str2) {
        LoadingMvpView loadingMvpView = (LoadingMvpView) getView();
        if (loadingMvpView != null) {
            loadingMvpView.showLoading();
        }
        this.memberRepository.acceptRequest(str, str2, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError requestError, final Boolean bool) {
                FamilyMemberPresenter.this.handleActionResult(requestError, bool);
                if (bool != null && bool) {
                    FamilyEventTracker.setAdmin();
                }
            }
        });
    }

    /**
     * str is used only for analytics, while the repository receives str2 and str3. Tracking runs
     * after every response, with the success flag true only for a Boolean true; the trailing true
     * sets it apart from changeMemberRoleSilently, which passes false.
     */
    public final void assignRole(final String str, final String str2, String str3) {
        LoadingMvpView loadingMvpView = (LoadingMvpView) getView();
        if (loadingMvpView != null) {
            loadingMvpView.showLoading();
        }
        this.memberRepository.assignRole(str2, str3, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError requestError, Boolean bool) {
                FamilyMemberPresenter.this.handleActionResult(requestError, bool);
                FamilyEventTracker.familyJoinRequest(bool != null && bool, str, str2, true);
            }
        });
    }

    /**
     * Arguments split as in assignRole: str2 and str3 go to the repository and str only to
     * tracking. familyBanUser is logged on every response, whether it succeeded or not.
     */
    public final void changeMemberRole(final String str, final String str2, String str3) {
        LoadingMvpView loadingMvpView = (LoadingMvpView) getView();
        if (loadingMvpView != null) {
            loadingMvpView.showLoading();
        }
        this.memberRepository.changeMemberRole(str2, str3, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError requestError, Boolean bool) {
                FamilyMemberPresenter.this.handleActionResult(requestError, bool);
                FamilyEventTracker.familyBanUser(bool != null && bool, str, str2);
            }
        });
    }

    /**
     * Calls the repository's silent variant and logs familyJoinRequest with false as the final
     * flag.
     */
    public final void changeMemberRoleSilently(final String str, final String str2, String str3) {
        LoadingMvpView loadingMvpView = (LoadingMvpView) getView();
        if (loadingMvpView != null) {
            loadingMvpView.showLoading();
        }
        this.memberRepository.changeMemberRoleSilently(str2, str3, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError requestError, Boolean bool) {
                FamilyMemberPresenter.this.handleActionResult(requestError, bool);
                FamilyEventTracker.familyJoinRequest(bool != null && bool, str, str2, false);
            }
        });
    }

    /**
     * cancelAdmin is tracked only on a true result.
     */
    public final void disbandFamily(String str, String str2) {
        LoadingMvpView loadingMvpView = (LoadingMvpView) getView();
        if (loadingMvpView != null) {
            loadingMvpView.showLoading();
        }
        this.memberRepository.disbandFamily(str, str2, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError requestError, final Boolean bool) {
                FamilyMemberPresenter.this.handleActionResult(requestError, bool);
                if (bool != null && bool) {
                    FamilyEventTracker.cancelAdmin();
                }
            }
        });
    }

    /**
     * Shared completion step for every Boolean action. Loading is dismissed first in all cases. A
     * true result calls onActionSuccess and returns; otherwise a non-null error is shown through
     * FamilyErrors. Examples: (null, true) gives success; (err, null) shows err; (null, false)
     * only dismisses loading.
     */
    public final void handleActionResult(RequestError requestError, Boolean bool) {
        FamilyMemberView familyMemberView = getView();
        if (familyMemberView != null) {
            familyMemberView.dimissLoading();
        }
        if (bool != null ? bool.booleanValue() : false) {
            FamilyMemberView familyMemberView2 = getView();
            if (familyMemberView2 != null) {
                familyMemberView2.onActionSuccess();
                return;
            }
            return;
        }
        if (requestError != null) {
            FamilyErrors.instance.showError(requestError);
        }
    }

    /**
     * trackJoinFamily fires only on a true result.
     */
    public final void joinFamily(String str, String str2) {
        LoadingMvpView loadingMvpView = (LoadingMvpView) getView();
        if (loadingMvpView != null) {
            loadingMvpView.showLoading();
        }
        this.memberRepository.joinFamily(str, str2, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError requestError, final Boolean bool) {
                FamilyMemberPresenter.this.handleActionResult(requestError, bool);
                if (bool != null && bool) {
                    FamilyEventTracker.trackJoinFamily();
                }
            }
        });
    }

    /**
     * On a true result this records cancelCoCaptain.
     */
    public final void leaveFamily(String str, String str2) {
        LoadingMvpView loadingMvpView = (LoadingMvpView) getView();
        if (loadingMvpView != null) {
            loadingMvpView.showLoading();
        }
        this.memberRepository.leaveFamily(str, str2, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError requestError, final Boolean bool) {
                FamilyMemberPresenter.this.handleActionResult(requestError, bool);
                if (bool != null && bool) {
                    FamilyEventTracker.cancelCoCaptain();
                }
            }
        });
    }

    /**
     * A null id makes no request. The JSONObject goes to onGetInvite after loading is dismissed;
     * requestError is not examined, so the view gets whatever object the callback delivers.
     */
    public final void loadInvite(String str) {
        if (str != null) {
            getView().showLoading();
            this.memberRepository.fetchInvite(str, new Callback<JSONObject>() {
                @Override
                public void onComplete(RequestError requestError, JSONObject jSONObject) {
                    ((LoadingMvpView) FamilyMemberPresenter.this.getView()).dimissLoading();
                    FamilyMemberView familyMemberView = FamilyMemberPresenter.this.getView();
                    familyMemberView.onGetInvite(jSONObject);
                }
            });
        }
    }

    /**
     * With a null id nothing happens, not even the loading indicator. The fetched list reaches
     * onFetchUser before loading is dismissed, and requestError is not examined here.
     */
    public final void loadMembers(String str) {
        if (str != null) {
            LoadingMvpView loadingMvpView = (LoadingMvpView) getView();
            if (loadingMvpView != null) {
                loadingMvpView.showLoading();
            }
            this.memberRepository.fetchMembers(str, new Callback<List<? extends TGUser>>() {
                @Override
                public void onComplete(RequestError requestError, List<? extends TGUser> list) {
                    FamilyMemberView familyMemberView = FamilyMemberPresenter.this.getView();
                    if (familyMemberView != null) {
                        familyMemberView.onFetchUser(list);
                    }
                    LoadingMvpView loadingMvpView = (LoadingMvpView) FamilyMemberPresenter.this.getView();
                    if (loadingMvpView != null) {
                        loadingMvpView.dimissLoading();
                    }
                }
            });
        }
    }

    /**
     * Uses the same flow as loadMembers but through fetchMoreMembers. Its results also arrive via
     * onFetchUser, so the callback does not show which request produced the list.
     */
    public final void loadMoreMembers(String str) {
        if (str != null) {
            LoadingMvpView loadingMvpView = (LoadingMvpView) getView();
            if (loadingMvpView != null) {
                loadingMvpView.showLoading();
            }
            this.memberRepository.fetchMoreMembers(str, new Callback<List<? extends TGUser>>() {
                @Override
                public void onComplete(RequestError requestError, List<? extends TGUser> list) {
                    FamilyMemberView familyMemberView = FamilyMemberPresenter.this.getView();
                    if (familyMemberView != null) {
                        familyMemberView.onFetchUser(list);
                    }
                    LoadingMvpView loadingMvpView = (LoadingMvpView) FamilyMemberPresenter.this.getView();
                    if (loadingMvpView != null) {
                        loadingMvpView.dimissLoading();
                    }
                }
            });
        }
    }

    /**
     * Only handleActionResult acts on the result, and no analytics event is recorded.
     */
    public final void rejectRequest(String str, String str2) {
        LoadingMvpView loadingMvpView = (LoadingMvpView) getView();
        if (loadingMvpView != null) {
            loadingMvpView.showLoading();
        }
        this.memberRepository.rejectRequest(str, str2, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError requestError, final Boolean bool) {
                FamilyMemberPresenter.this.handleActionResult(requestError, bool);
                if (bool != null) {
                    bool.booleanValue();
                }
            }
        });
    }

    /**
     * Handled like rejectRequest: the result goes through handleActionResult and nothing is
     * tracked.
     */
    public final void removeMember(String str, String str2) {
        LoadingMvpView loadingMvpView = (LoadingMvpView) getView();
        if (loadingMvpView != null) {
            loadingMvpView.showLoading();
        }
        this.memberRepository.removeMember(str, str2, new Callback<Boolean>() {
            @Override
            public void onComplete(RequestError requestError, final Boolean bool) {
                FamilyMemberPresenter.this.handleActionResult(requestError, bool);
                if (bool != null) {
                    bool.booleanValue();
                }
            }
        });
    }
}
