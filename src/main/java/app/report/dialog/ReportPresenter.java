/*
 * Presenter that passes report submissions straight to a ChatReportRequest. reportReason sends a
 * room report, and reportUserReason sends a report about the given user; both forward their
 * arguments unchanged.
 */
package app.report.dialog;

import com.brivotec.domain.ChatUser;
import com.simple.mvp.SafePresenter;

import app.chat.repo.ChatReportRequest;
import app.mvp.view.MvpView;

public class ReportPresenter extends SafePresenter<MvpView> {
    public ChatReportRequest reporter = new ChatReportRequest();

    public void reportReason(String content, int reason, String attachContent, String customReason) {
        reporter.reportRoom(content, reason, attachContent, customReason);
    }

    public void reportUserReason(ChatUser user, String content, int reason, String reportText, String customReason) {
        reporter.reportUser(user, content, reason, reportText, customReason);
    }
}
