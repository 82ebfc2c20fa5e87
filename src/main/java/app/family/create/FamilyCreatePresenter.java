/*
 * Drives family creation, editing and icon upload for a FamilyCreateView. Each action passes the
 * request to a FamilyRepo or to the upload client and reports the outcome back to the view. Each
 * action shows loading first and dismisses it in the callback before handing over the result.
 * Errors go to a toast, FamilyErrors or ErrorToaster, and the view callback still runs afterwards.
 */
package app.family.create;

import android.content.Context;
import android.net.Uri;

import app.analytics2.FamilyEventTracker;
import app.core.ErrorToaster;
import app.family.FamilyErrors;
import app.family.FamilyRepo;
import login.core.LoginCenter;
import app.share.upload.UploadClient;
import app.share.upload.UploadRequest;
import e.u.ui.ToastUtils;

import com.brivotec.domain.Family;
import com.brivotec.family.R;
import com.brivotec.family.create.FamilyCreateView;
import com.simple.mvp.SafePresenter;

import java.io.File;

/**
 * Family create presenter!
 */
public final class FamilyCreatePresenter extends SafePresenter<FamilyCreateView> {
    public final FamilyRepo repository;

    public FamilyCreatePresenter() {
        this.repository = new FamilyRepo();
    }

    public final void loadFamilyConfig() {
        // The error argument is not read; the view receives the result exactly as delivered.
        this.repository.fetchConfig((error, result) -> {
            this.getView().onFamilyConfig(result);
        });
    }

    public final void createFamily(final Family family, final int count) {
        this.getView().showLoading();
        this.repository.createFamily(family, count, (error, result) -> {
            this.getView().dimissLoading();
            if (error != null) {
                // Code 81036 gets its own toast from family_error_tag_is_reserved; every other
                // error goes to FamilyErrors.
                if (error.code == 81036) {
                    ToastUtils.showLong(
                            this.getContext(), R.string.family_error_tag_is_reserved);
                } else {
                    FamilyErrors.instance.showError(error);
                }
            }

            // Runs whether or not an error was reported, so onCreateFamily receives the same
            // result in both cases.
            this.getView().onCreateFamily(result);
            // The success flag is true only when a result with a non-empty family id came back.
            // For example, a null result logs false with a null id, and a null family logs a null
            // tag and name.
            FamilyEventTracker.createFamily(
                    result != null && !result.isFamilyIdEmpty(),
                    family != null ? family.getTag() : null,
                    family != null ? family.getName() : null,
                    result != null ? result.getFamilyId() : null, count);
        });
    }

    public final void updateFamily(Family newFamily) {
        this.getView().showLoading();
        this.repository.updateFamily(newFamily, (error, result) -> {
            this.getView().dimissLoading();
            if (error != null) {
                if (error.code == 81036) {
                    ToastUtils.showLong(
                            this.getContext(), R.string.family_error_tag_is_reserved);
                } else {
                    FamilyErrors.instance.showError(error);
                }

            }
            this.getView().onUpdateFamily(result);
        });
    }

    public final void uploadIcon(Uri iconUri) {
        this.getView().showLoading();
        LoginCenter loginCenter = LoginCenter.getInstance();
        UploadClient uploadClient = loginCenter.getRepositoryFactory().getUploader();
        UploadRequest request = new UploadRequest();
        File file = new File(iconUri != null ? iconUri.getPath() : null);
        request.setFileAndUri(file, iconUri);
        request.setType("image");
        uploadClient.upload(request, (error, result) -> {
            // The error is passed to handleImageBanned before anything else. The view is then told
            // uploadSuccess even on failure, with a null url when no result arrived.
            ErrorToaster.handleImageBanned(error);
            this.getView().dimissLoading();
            this.getView().uploadSuccess(result != null ? result.url : null);
        }, null);
    }
}
