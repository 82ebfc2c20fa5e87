/*
 * Blocks, unblocks and lists blocked users through one of two blacklist services, and reports each
 * outcome to the attached view. The string mode ("1" or "2") picks the service for unblocking and
 * fetching, and it is echoed back in every block and delete view callback. Blocking instead picks
 * its service by method. After a successful block in mode "1", the target's chat contact pair is
 * deleted and a ContactMarker event is posted.
 */
package com.share.max.mvp.user.profile.presenter;

import android.text.TextUtils;

import com.brivotec.domain.ChatContact;
import com.simple.mvp.SafePresenter;
import com.syvano.BlacklistItem;
import com.syvano.TGUser;

import app.userconfig.UserSession;
import app.query.BooleanQuery;
import app.net.service.BlacklistTypeOneApi;
import app.net.service.BlacklistTypeTwoApi;
import app.analytics2.AnalyticsEvents;
import app.chat.repo.ChatContactManager;
import chat.contact.model.ContactMarker;
import app.callback4.Callback;
import app.error2.RequestError;
import app.mvp.view.MvpView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BlacklistPresenter extends SafePresenter<BlacklistPresenter.BlacklistMvpView> {

    public static interface BlacklistMvpView extends MvpView {
        void onBlockSuccess(String mode);

        void onBlockFailure(String mode);

        void omDeleteSuccess(String mode);

        void onDeleteFailure(String mode);

        void onLoadDataSuccess(List<BlacklistItem> list);

        void onLoadDataFailure(RequestError error);
    }

    public BlacklistTypeOneApi blacklistManager = new BlacklistTypeOneApi();
    public BlacklistTypeTwoApi otherBlacklistManager = new BlacklistTypeTwoApi();

    public ChatContactManager contactManager = new ChatContactManager();
    /**
     * "1" routes unblock and fetch to blacklistManager, and any other value, including null,
     * routes them to otherBlacklistManager. The no-argument constructor leaves this null until
     * setMode is called, so such a presenter uses otherBlacklistManager and addContact does
     * nothing.
     */
    public String mode;

    public BlacklistPresenter() {

    }

    public BlacklistPresenter(boolean isOtherBlacklist) {
        mode = isOtherBlacklist ? "2" : "1";
    }

    /**
     * Acts only in mode "1" with a non-empty id. It builds a contact pair from the session's
     * current user and a TGUser holding just the given id, passes it to deleteFriend, and then
     * posts a ContactMarker on the default EventBus.
     */
    public final void addContact(String str) {
        if ("1".equals(this.mode) && !TextUtils.isEmpty(str)) {
            TGUser currentUser = UserSession.getInstance().getCurrentUser();
            TGUser user = new TGUser(str, "", "");
            this.contactManager.deleteFriend(ChatContact.create(currentUser, user));
            EventBus.getDefault().post(new ContactMarker());
        }
    }

    public void setMode(String str) {
        this.mode = str;
    }

    public void blockUser(String userId) {
        String myId = UserSession.getInstance().getCurrentUser().id;
        // Uses the second service whatever the mode is; mode only decides what is echoed to the
        // view and whether addContact acts after success.
        otherBlacklistManager.block2(myId, userId, blockCallback(userId));
    }

    /**
     * Always goes through the first api and logs the analytics event before sending. The current
     * user comes from UserSession as well.
     */
    public void blockUserWithReport(String userId) {
        AnalyticsEvents.logBlockUser(userId);
        String myId = UserSession.getInstance().getCurrentUser().id;
        blacklistManager.block3(myId, userId, blockCallback(userId));
    }

    public void removeFromBlacklist(String userId) {
        String myId = UserSession.getInstance().getCurrentUser().id;
        if ("1".equals(mode)) {
            blacklistManager.unblock(myId, userId, deleteCallback());
        } else {
            otherBlacklistManager.unblock(myId, userId, deleteCallback());
        }
    }

    public void loadBlacklist(String token) {
        String myId = UserSession.getInstance().getCurrentUser().id;
        if ("1".equals(mode)) {
            blacklistManager.fetchBlacklist(token, myId, loadCallback());
        } else {
            otherBlacklistManager.fetchBlacklist(token, myId, loadCallback());
        }
    }

    public final BooleanQuery blockCallback(String userId) {
        return (error, result) -> {
            // A null or false result counts as failure even when error is null. On success the
            // view is told first, and then addContact runs.
            if (error == null && result != null && result) {
                getView().onBlockSuccess(mode);
                addContact(userId);
            } else {
                getView().onBlockFailure(mode);
            }
        };
    }

    public final BooleanQuery deleteCallback() {
        return (error, result) -> {
            if (error == null && result != null && result) {
                getView().omDeleteSuccess(mode);
            } else {
                getView().onDeleteFailure(mode);
            }
        };
    }

    public final Callback<List<BlacklistItem>> loadCallback() {
        return (reason, list) -> {
            // Success depends only on a null error, and the list is forwarded exactly as received.
            if (reason == null) {
                getView().onLoadDataSuccess(list);
            } else {
                getView().onLoadDataFailure(reason);
            }
        };
    }
}
