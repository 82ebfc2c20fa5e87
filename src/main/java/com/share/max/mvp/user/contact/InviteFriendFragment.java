/*
 * Shows the current user's contacts for inviting friends. It picks either a contact list or a
 * no-permission placeholder, depending on whether contacts permission is granted. getInstance
 * stores a user list, and initWidgets exposes that list to other code through a handler registered
 * under the "getProfiles" name. The contact presenter reports upload results back through the
 * ContactMvpView callbacks: a failure triggers a bounded retry and a success records the upload
 * time.
 */
package com.share.max.mvp.user.contact;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.brivotec.ui.fragments.BaseFragment;
import com.share.max.R;
import com.share.max.mvp.user.profile.presenter.UserProfileActivityPresenter;
import com.syvano.TGUser;
import com.syvano.activity.BaseActivity;

import app.permission.PermissionRequest;
import app.userconfig.UploadTimeConfig;
import app.userconfig.UserSession;
import app.dispatch.Handler2;
import app.dispatch.HandlerRegistry;
import app.contact.BaseContactView;
import app.contact.ContactListView;
import app.contact.ContactNoPermissionView;

import java.util.List;

public class InviteFriendFragment extends BaseFragment
        implements ContactPresenter.ContactMvpView {
    public static final String TAG = "InviteFriendFragment";
    public static final String FRAGMENT_TAG = "InviteFriendFragment";
    public static final String FUNCTION_GET_PROFILES = "getProfiles";

    public List<TGUser> users;
    public RelativeLayout containerLayout;
    public BaseContactView contactView;
    /**
     * Counts the retries made after upload failures. It is never reset here, so the limit applies
     * across the fragment's whole life.
     */
    public int uploadRetryCount = 0;

    public UserProfileActivityPresenter profilePresenter;
    public ContactPresenter contactPresenter;

    public InviteFriendFragment() {
        super();
        profilePresenter = new UserProfileActivityPresenter();
        contactPresenter = new ContactPresenter();
    }

    /**
     * The list must be set through this factory before initWidgets runs, because the registered
     * handler returns whatever this field holds when it is called, which is null for a fragment
     * built with the plain constructor.
     */
    public static InviteFriendFragment getInstance(List<TGUser> users) {
        InviteFriendFragment fragment = new InviteFriendFragment();
        fragment.users = users;
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_contact_invite;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // The anonymous handler reads the fragment's users field on each call, so callers of
        // "getProfiles" see its current value rather than a copy taken at registration.
        HandlerRegistry.getInstance().register(FUNCTION_GET_PROFILES, new Handler2<Void, List<TGUser>>() {
            @Override
            public List<TGUser> handle(Void arg) {
                return users;
            }
        });

        // The presenter is attached before setupContactView hands it to ContactListView.
        contactPresenter.attachView(getContext(), this);
        containerLayout = (RelativeLayout) findViewById(R.id.contact_core_container);
        TGUser fromUser = UserSession.getInstance().getCurrentUser();
        String fromUserId = fromUser.id;
        profilePresenter.loadUserProfile(fromUserId);
        // Without a context the permission check cannot run, so no contact view is added and the
        // container stays empty.
        if (this.getContext() != null) {
            setupContactView(PermissionRequest.contactsRequest().checkGranted(getContext()));
        }
    }

    /**
     * Does nothing unless the host activity is a BaseActivity. Old content is removed from the
     * container before the new view inflates into it, so calling this again swaps the view instead
     * of stacking a second one.
     */
    public final void setupContactView(boolean isGrantedPermission) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            contactView = isGrantedPermission ?
                    new ContactListView(baseActivity, contactPresenter) :
                    new ContactNoPermissionView();

            containerLayout.removeAllViews();
            contactView.inflateLayout(containerLayout);
            // Views are looked up only after inflation and bound only after lookup; each step
            // relies on the one before.
            contactView.findViews();
            contactView.bindViews();
        }
    }

    @Override
    public void uploadContactInfoFailure() {
        // retry the contact upload at most three times
        if (uploadRetryCount < 3) {
            // The counter advances only when a retry is actually issued, so while the placeholder
            // view is shown, failures are ignored and the count stays put. Trace: counts 0, 1 and
            // 2 each trigger a retry, and the fourth failure sees 3 and stops.
            if (contactView instanceof ContactListView) {
                uploadRetryCount += 1;
                ((ContactListView) contactView).uploadContacts();
            }
        }
    }

    @Override
    public void uploadContactInfoSuccess() {
        // Records the time of this successful upload in the shared upload-time config.
        UploadTimeConfig.getInstance().saveLastUploadContactTime();
    }
}
