/*
 * Loads a user's badge details for a gift and passes the list on. loadBadges shows a loading
 * indicator, asks BadgeApi for the data, and in the callback hides the indicator and delivers the
 * list. Each step runs only when n() returns true.
 */
package app.badge.detail;

import com.brivotec.user.domain.Badge;
import com.share.max.mvp.user.badge.detail.BadgeDetailView;

import app.error2.RequestError;
import app.net.service.BadgeApi;
import app.query.DataQuery;
import app.mvp.base.MvpPresenter;

import java.util.List;

public class BadgeDetailPresenter extends MvpPresenter<BadgeDetailView> {

    public BadgeApi model = new BadgeApi();

    public void loadBadges(String uid, String giftId) {
        if (n()) {
            m().showLoading();
        }

        model.fetchUserBadgeDetail(uid, giftId, new DataQuery<List<Badge>>() {
            @Override
            public void onComplete(RequestError error, List<Badge> data) {
                if (n()) {
                    m().dimissLoading();
                    m().onBadgeDetail(data);
                }
            }
        });
    }
}
