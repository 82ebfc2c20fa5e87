/*
 * Uploads a list of contacts through UserService and tells the attached view whether the upload
 * worked.
 */
package com.share.max.mvp.user.contact;

import com.syvano.TogoContacts;

import app.error2.RequestError;
import app.query.BooleanQuery;
import app.net.service.UserService;
import app.mvp.view.MvpView;
import app.presenter.BasePresenter;

import java.util.List;

public class ContactPresenter extends BasePresenter<ContactPresenter.ContactMvpView> {

    public UserService dataSource = new UserService();

    public void uploadContacts(List<TogoContacts> contactsList){
        try {
            dataSource.uploadContacts2(contactsList, new BooleanQuery(){
                @Override
                public void onComplete(RequestError e, Boolean result) {

                    // Results that arrive after the view detaches are ignored.
                    if(isViewAttached()){
                        // Success depends only on result: a non-null true succeeds, while false or
                        // null fails. The RequestError is not inspected.
                        if(result!=null && result){
                            getMvpView().uploadContactInfoSuccess();
                        }else{
                            getMvpView().uploadContactInfoFailure();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the upload are only printed, so the view gets
            // neither callback for them.
            e.printStackTrace();
        }
    }

    public interface ContactMvpView extends MvpView{

        void uploadContactInfoSuccess();

        void uploadContactInfoFailure();

    }
}
