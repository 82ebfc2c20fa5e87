/*
 * Contacts screen that asks for the contacts permission and then fills its core container with one
 * of two view strategies. If permission is granted, it shows a contact list wired to
 * ContactPresenter; otherwise it shows a no-permission view. It also loads the current user's
 * profile through a second presenter. It records the time of a successful contacts upload and
 * retries failed uploads a limited number of times.
 */
package com.share.max.mvp.user.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.max.R;
import com.share.max.mvp.user.profile.presenter.UserProfileActivityPresenter;
import com.syvano.TGUser;
import com.syvano.activity.BaseActivity;

import app.permission2.PermissionCallback;
import e.u.ui.LocaleHelper;
import app.userconfig.LanguageManager;
import app.userconfig.UploadTimeConfig;
import app.userconfig.UserSession;
import app.permission.PermissionRequest;
import app.analytics2.AnalyticsEvents;
import app.contact.BaseContactView;
import app.contact.ContactListView;
import app.contact.ContactNoPermissionView;

public class ContactsListActivity extends BaseActivity<ContactPresenter> implements
        ContactPresenter.ContactMvpView, PermissionCallback {

    public RelativeLayout coreContainer;
    public BaseContactView contactListStrategy;
    public TextView titleView;
    /**
     * Counts upload retries for the lifetime of this activity; it is never reset.
     */
    public int retryCount = 0;

    public UserProfileActivityPresenter profilePresenter = new UserProfileActivityPresenter();

    public static void startMyself(Context context) {
        context.startActivity(new Intent(context, ContactsListActivity.class));
        AnalyticsEvents.logOpenInviteFriend();
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        coreContainer = findViewById(R.id.contact_core_container);
        findViewById(R.id.toolbar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.toolbar_right_button).setVisibility(View.INVISIBLE);
        titleView = findViewById(R.id.title_view);
        titleView.setText(R.string.contact_list_title);
        // Requires a current user in the session, because its id is read without a check.
        profilePresenter.loadUserProfile(UserSession.getInstance().getCurrentUser().id);
        PermissionRequest.contactsRequest().requestPermissions(this, this);
    }

    @Override
    public void setPortraitOrientation() {
        LocaleHelper.applyLanguage(this,
                LanguageManager.getInstance().getEffectiveLanguage());
        super.setPortraitOrientation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactListStrategy != null) {
            // The active strategy is dismissed only if a permission result has already created
            // one.
            contactListStrategy.dismiss();
        }
        profilePresenter.detach();
    }

    @Override
    public void uploadContactInfoSuccess() {
        // Only success updates the stored upload time; failures leave it unchanged.
        UploadTimeConfig.getInstance().saveLastUploadContactTime();
    }

    @Override
    public void uploadContactInfoFailure() {
        // Retries happen while retryCount is 0, 1 or 2, so there are at most three extra uploads
        // per activity. They are only possible while the list strategy is active.
        if (retryCount < 3) {
            if (contactListStrategy instanceof ContactListView) {
                retryCount++;
                ((ContactListView) contactListStrategy).uploadContacts();
            }
        }
    }

    public final void showContactList(boolean hasPermission) {
        if (hasPermission) {
            contactListStrategy = new ContactListView(this, presenter);
        } else {
            contactListStrategy = new ContactNoPermissionView();
        }

        // Old views are cleared so that a repeated permission result does not stack layouts. The
        // new strategy then inflates, finds and binds its views, called in that order.
        coreContainer.removeAllViews();
        contactListStrategy.inflateLayout(coreContainer);
        contactListStrategy.findViews();
        contactListStrategy.bindViews();
    }

    @Override
    public void onRequestResult(boolean accept) {
        // A refused permission still shows a screen: the no-permission strategy.
        showContactList(accept);
    }
}
