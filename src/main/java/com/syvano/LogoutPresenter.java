/*
 * Logs the user out: it re-registers the push token, empties four local tables, blanks the stored
 * push token and locale state, then notifies the view and clears the session.
 */
package com.syvano;

import com.simple.mvp.SafePresenter;

import app.storage.db.DatabaseHolder;
import app.mvp.view.MvpView;
import e.u.q0.push.PushConfig;
import e.u.q0.push.PushTokenManager;
import app.cache.tables.AuthorTable;
import app.cache.tables.FeedDao;
import e.i0.v0.impression.ImpressionDao;
import e.i0.v0.logs.LogDao;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;

public class LogoutPresenter extends SafePresenter<LogoutPresenter.LogoutMvpView> {

    public interface LogoutMvpView extends MvpView {
        void onLogout();
    }

    public void logout() {
        // Runs before the stored push token is set to an empty string further down.
        PushTokenManager.GCM_MANAGER.registerToken(k(), "setting");

        DatabaseHolder.get(FeedDao.class).deleteAll();
        DatabaseHolder.get(AuthorTable.class).deleteAll();
        DatabaseHolder.get(LogDao.class).deleteAll();
        DatabaseHolder.get(ImpressionDao.class).deleteAll();

        PushConfig.getInstance().setToken("");
        LanguageManager.getInstance().clearLocaleState();

        // The view is notified before clearSession, so its callback runs while the session data
        // still exists.
        m().onLogout();
        UserSession.getInstance().clearSession();
    }
}
