/*
 * Re-checks a single pending purchase and looks up gift data for a recharge, then reports both to
 * the view. checkPurchase fetches the purchase detail by id, copies the fresh status fields onto
 * the caller's purchase object, and calls one of three view callbacks. queryGifts passes the JSON
 * on only when it parses as true.
 */
package app.recharge.pending.checker;

import com.brivotec.payment.ui.pending.adapter.PendingCheckerMvpView;
import com.simple.mvp.SafePresenter;

import app.callback4.Callback;
import app.error2.RequestError;
import app.core.net.parser.BooleanParser;
import recharge.data.RechargeRepository;
import e.u.payment.model.PurchaseStatus;

import org.json.JSONObject;

public class PendingCheckerPresenter extends SafePresenter<PendingCheckerMvpView> {

    public RechargeRepository repository;

    public PendingCheckerPresenter() {
        repository = new RechargeRepository();
    }

    public void checkPurchase(final PurchaseStatus purchase) {
        // The caller's purchase object is changed in place, so any list holding it sees the new
        // status code.
        repository.loadPendingRecordDetail(purchase.id, new Callback<PurchaseStatus>() {
            @Override
            public void onComplete(RequestError error, PurchaseStatus result) {
                // An error or a missing result is reported as still pending.
                if (result != null && error == null) {
                    if (result.isPending()) {
                        purchase.statusCode = result.statusCode;
                        m().onPurchaseSuccess(purchase);
                    } else if (!result.isSuccess()) {
                        // Only this branch copies the status text as well as the code.
                        purchase.statusCode = result.statusCode;
                        purchase.status = result.status;
                        m().onOtherState(purchase);
                    } else {
                        m().onStillPending(purchase);
                    }
                } else {
                    m().onStillPending(purchase);
                }
            }
        });
    }

    /**
     * The tag is handed back unchanged so the view can match each reply to its request.
     */
    public void queryGifts(long id, final String tag) {
        repository.queryRechargeGift2(id, new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject result) {
                // A response that does not parse as true reaches the view as null, so the view
                // only needs a null check.
                boolean hasGift = BooleanParser.getInstance().parse(result);

                m().onQueryGifts(tag, hasGift ? result : null);
            }
        });
    }
}
