/*
 * Runs an in-app purchase on top of BasePurchaser, with subclasses supplying how purchases are
 * queried, finished and signature-checked. A flow starts in purchase or onOrderReady, which wait
 * for billingClient through runWhenReady and connectBilling and then launch the matching entry of
 * skuDetails. Results come back through onPurchasesUpdated into handlePurchases, which saves
 * entries whose d() is 1 to store and hands them to recordPurchase. From there resolveOrder leads
 * to handleSuccess, queryOrder, handleConsumeResult and requestPurchase, which submits to
 * repository and posts retries on the inherited handler. Saved records let loadOwnedPurchases
 * replay unfinished purchases, and handleFailure decides when a record is removed.
 */
package app.billing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.billing.records.PurchaseRecord;
import app.billing.records.RecordStore;
import app.error2.RequestError;
import iap.purchase.BasePurchaser;
import payment.callback.EmptyPaymentCallback;
import payment.callback.PaymentCallback;
import iap.purchase.model.ProductItem;
import iap.purchase.model.PurchaseOrder;
import e.u.session.DefaultSession;
import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;
import com.brivotec.iap.domain.SkuItem;

import e.d.a.a.b;
import e.d.a.a.c_2;
import e.d.a.a.d_2;
import e.d.a.a.e_2;
import e.d.a.a.j_2;
import e.d.a.a.l_2;
import e.d.a.a.m_2;
import e.d.a.a.n_2;

import java.util.List;

public abstract class BasePurchaseManager extends BasePurchaser implements l_2 {
    /**
     * Milliseconds; queryRefresh compares this with the time since lastQueryTime before calling
     * queryPurchases again.
     */
    private static final int RE_QUERY_SKU_DETAILS_INTERVAL = 10 * 1000;
    /**
     * Delay used by scheduleRetry: 5 * 60 * 1000 ms is five minutes.
     */
    private static final int RE_QUERY_PURCHASE_INTERVAL = 5 * 60 * 1000;

    /**
     * May be null, in which case saveOrder, loadOwnedPurchases and handleFailure skip all storage
     * work.
     */
    public final RecordStore store;
    /**
     * Passed to PurchaseVerifier.isValidPurchase for every entry that handlePurchases receives.
     */
    public final String packageName;

    /**
     * Built lazily by connectBilling and then reused; null before the first connect.
     */
    public b billingClient;
    /**
     * Replaced by the callback in queryRefresh; purchase treats null or empty as not loaded, and
     * dispatchSkuDetail searches it with matchesId.
     */
    public List<m_2> skuDetails;
    /**
     * Read in onCreate from the Bundle under the getChannel() key; queryRefresh does nothing while
     * this is null.
     */
    public List<String> pendingSkus;
    /**
     * The last retry posted by requestPurchase, kept so that a new retry for the same
     * purchaseToken can first remove the queued one.
     */
    public RetryTask retryTask = null;
    /**
     * Used as the type for the detail query here and for the purchase query in the subclass.
     */
    public String skuType = "inapp";
    /**
     * Set to true whenever requestPurchase gets a response.
     */
    public boolean initialized;
    /**
     * Time of the last queryPurchases call made by queryRefresh.
     */
    public long lastQueryTime;
    /**
     * Starts at 0, so the first loadOwnedPurchases call, made from the constructor, is never
     * throttled.
     */
    public long lastRefreshTime;

    /**
     * Queries sku details, then re-queries purchases at most once every 10 seconds
     */
    public Runnable queryRunnable = this::queryRefresh;

    /**
     * Replays stored purchases at once, so recordPurchase runs during construction, before any
     * subclass constructor body.
     */
    public BasePurchaseManager(String packageName, RecordStore store) {
        this.packageName = packageName;
        this.store = store;
        loadOwnedPurchases();
    }

    /**
     * Returns true and removes the stored record, keyed by cacheOrder.id (0 when absent) and
     * payload, when an order came back or error.code is at least 80003. Example: no order and code
     * 80001 gives false, so requestPurchase may post a retry; code 80005 gives true. With store
     * null it always returns false.
     */
    public boolean handleFailure(RequestError error, PurchaseOrder cacheOrder, PurchaseOrder order, String payload) {
        boolean hit = (order != null || (error != null && error.code >= 80003));
        if (hit && store != null) {
            long orderId = (cacheOrder != null ? cacheOrder.id : 0L);
            store.remove2(orderId, payload);
            return true;
        }
        return false;
    }

    public boolean hasNoSkuDetails() {
        return skuDetails == null || skuDetails.size() == 0;
    }

    public abstract void recordPurchase(PurchaseOrder result, j_2 data);

    public abstract boolean verifySignature(String signature);

    public abstract void queryPurchases();

    public abstract void queryOrder(String payload, PurchaseOrder order, j_2 data, boolean first);

    /**
     * Waits for the client, then launches item; a missing detail is reported through the listener.
     */
    public void queryDetailsAsync(final SkuItem item) {
        runWhenReady(() -> {
            dispatchSkuDetail(item, getCallback(this));
        });
    }

    /**
     * getPendingCallback returns listener, so the cancel goes to the same callback as every other
     * result.
     */
    public void handleUserCancel(e_2 billing) {
        dismissProgress();
        if (getPendingCallback(this) != null) {
            getPendingCallback(this).onCancel();
        }
    }

    /**
     * Reports only when billing is non-null and d() is not 0, using d() as code and c() as
     * message; data and order may be null.
     */
    public void handleError(j_2 data, @Nullable PurchaseOrder order, e_2 billing) {
        dismissProgress();
        if (getCallback(this) != null && billing != null && billing.d() != 0) {
            RequestError error = RequestError.create(billing.d(), billing.c());
            getCallback(this).onComplete(error, null);
        }
        IapAnalytics.logRechargeFailure(data, order, billing, getChannel());
    }

    /**
     * If PurchaseUtils.isNew or isSettled accepts result, verification goes on with data.f() as
     * token and data.c() as sku. Otherwise the error is reported, and only on the first attempt
     * one more queryOrder is posted 60 seconds later with first false, so a failing retry
     * schedules nothing further.
     */
    public void handleConsumeResult(e_2 result, j_2 data,
                                    String payload, PurchaseOrder order, boolean first) {
        IapAnalytics.logConsume(data, result);
        if (PurchaseUtils.isNew(result) || PurchaseUtils.isSettled(result)) {
            verifyOrder(payload, data.f(), data.c(), order);
        } else {
            if (first) {
                getRetryHandler(this).postDelayed(() -> {
                    queryOrder(payload, order, data, false);
                }, 60 * 1000);
            }
            handleError(data, order, result);
        }
    }

    /**
     * True only when billingClient exists and its c() returns true.
     */
    public boolean isClientReady() {
        return billingClient != null && billingClient.c();
    }

    /**
     * The payload is the order's developerPayload, or null when the order is missing or the
     * payload empty; the progress shown here is hidden later by handleError or refreshState.
     */
    public void handleSuccess(PurchaseOrder order, j_2 data) {
        IapAnalytics.logPrepareConsume(data, order);
        String payload = (order != null && !TextUtils.isEmpty(order.developerPayload) ? order.developerPayload : null);
        showProgressDialog(false);
        queryOrder(payload, order, data, true);
    }

    /**
     * Stores the current user id, order id, payload, data.f() and data.c(); loadOwnedPurchases
     * rebuilds the data from this record through toPurchaseData.
     */
    public final void saveOrder(PurchaseOrder order, j_2 data) {
        if (store != null && order != null) {
            String userId = DefaultSession.getInstance().getCurrentUser().id;
            store.save(new PurchaseRecord(userId, order.id, order.developerPayload, data.f(), data.c()));
        }
    }

    /**
     * Throttled to one store query per ten seconds: calls at 0 ms and 4000 ms run once, one at
     * 12000 ms runs again. Each record becomes a PurchaseOrder with its orderId, payload and the
     * sku from data.g(), then goes through recordPurchase.
     */
    public void loadOwnedPurchases() {
        if (store != null) {
            if (System.currentTimeMillis() - lastRefreshTime < 10 * 1000) {
                return;
            }
            lastRefreshTime = System.currentTimeMillis();
            store.query((records) -> {
                if (CollectionUtils.isNotEmpty(records)) {
                    for (PurchaseRecord record : records) {
                        PurchaseOrder order = new PurchaseOrder(record.orderId);
                        order.developerPayload = record.payload;
                        j_2 data = record.toPurchaseData();
                        order.sku = SkuItem.ofId(data.g());
                        recordPurchase(order, data);
                    }
                }
            });
        }
    }

    /**
     * When the client is ready but no details are loaded, the listener gets -1 "no sku detail
     * list" and queryRunnable starts loading them for a later attempt; in every other case
     * startPurchase runs, including when the client is not yet connected.
     */
    @Override
    public void purchase(Activity activity, SkuItem item, ProductItem product, PaymentCallback callback) {
        super.purchase(activity, item, product, callback);
        if (isClientReady() && hasNoSkuDetails()) {
            if (listener != null) {
                listener.onComplete(RequestError.create(-1, "no sku detail list"), null);
            }
            runWhenReady(queryRunnable);
        } else {
            startPurchase(item, product, listener);
        }
    }

    /**
     * Acts only when extras holds a string list under the getChannel() key: it keeps the list,
     * connects and runs queryRefresh, then replays stored purchases, subject to the ten-second
     * throttle.
     */
    @Override
    public void onCreate(Activity activity, Bundle extras) {
        if (extras != null && extras.getStringArrayList(getChannel()) != null) {
            pendingSkus = extras.getStringArrayList(getChannel());
            connectBilling(queryRunnable);
            loadOwnedPurchases();
        }
    }

    /**
     * Checks run in order: isNew with a non-null list goes to handlePurchases, isPending to
     * handleUserCancel, isCancelled to a fresh queryPurchases, and any other result, including
     * isNew with a null list, to handleError with no data or order.
     */
    @Override
    public void onPurchasesUpdated(e_2 result, @Nullable List<j_2> purchases) {
        if (PurchaseUtils.isNew(result) && purchases != null) {
            handlePurchases(purchases);
        } else if (PurchaseUtils.isPending(result)) {
            handleUserCancel(result);
        } else if (PurchaseUtils.isCancelled(result)) {
            queryPurchases();
        } else {
            handleError(null, null, result);
        }
    }

    /**
     * Dropping listener makes every later callback path skip its report, since each one checks for
     * null first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activityRef != null) {
            activityRef.clear();
        }
        listener = null;
    }

    /**
     * Keeps the order in the inherited field so handlePurchases can save and record entries
     * against it, then launches item.
     */
    @Override
    public void onOrderReady(PurchaseOrder order, SkuItem item, ProductItem product, PaymentCallback callback) {
        this.order = order;
        queryDetailsAsync(item);
        IapAnalytics.logGenerate(null);
    }

    @Override
    public void notifyResult(PaymentCallback callback, RequestError error) {
        if (callback != null) {
            callback.onComplete(error, null);
        }
    }

    /**
     * The listener hears onStart before the base class continues.
     */
    @Override
    public void startPurchase(SkuItem item, ProductItem product, PaymentCallback callback) {
        if (listener != null) {
            listener.onStart();
        }
        super.startPurchase(item, product, callback);
    }

    /**
     * A null or empty list only hides progress. An entry fails when a non-empty a() fails
     * verifySignature or PurchaseVerifier rejects it, and the first failure returns, leaving later
     * entries untouched. d() 1 saves and records against the current order, d() 2 reports -4 and
     * schedules a re-query, and other values are skipped.
     */
    public void handlePurchases(@NonNull List<j_2> data) {
        if (data == null || data.size() == 0) {
            dismissProgress();
            return;
        }
        for (j_2 purchase : data) {
            if (!TextUtils.isEmpty(purchase.a()) && !verifySignature(purchase.a())) {
                return;
            }
            if (!PurchaseVerifier.isValidPurchase(packageName, purchase)) {
                return;
            }
            if (purchase.d() == 1) {
                saveOrder(order, purchase);
                recordPurchase(order, purchase);
                IapAnalytics.logSuccess(purchase);
            } else if (purchase.d() == 2) {
                dismissProgress();
                if (this.listener != null) {
                    this.listener.onComplete(RequestError.create(-4, "order is pending"), null);
                }
                scheduleRetry();
                IapAnalytics.logPending(purchase);
            }
        }
    }

    /**
     * Each call posts its own delayed query; earlier posts stay queued.
     */
    public final void scheduleRetry() {
        getHandler(this).postDelayed(this::queryPurchases, RE_QUERY_PURCHASE_INTERVAL);
    }

    /**
     * If the session lookup throws, an empty id is hashed instead, so the launch parameters are
     * still built.
     */
    public d_2 buildSkuInfo(m_2 details) {
        String uid;
        try {
            uid = DefaultSession.getInstance().getCurrentUser().id;
        } catch (Exception e) {
            e.printStackTrace();
            uid = "";
        }
        d_2.b builder = d_2.r();
        builder.b(PurchaseUtils.md5(uid));
        builder.c(details);
        return builder.a();
    }

    public void verifyOrder(String payload, final String purchaseToken, String sku, PurchaseOrder order) {
        requestPurchase(payload, purchaseToken, sku, order, true);
    }

    /**
     * Sends payload, channel, the fixed "gpiap" method, token and sku to repository. Any response
     * hides progress, sets initialized and goes to the listener; if handleFailure keeps the record
     * and this was the first attempt, a RetryTask with first false is posted after 60 seconds, so
     * each first attempt gets at most one retry.
     */
    public void requestPurchase(String payload, String purchaseToken, String sku, PurchaseOrder orderInfo, boolean first) {
        this.repository.submitPurchaseCallback(payload, getChannel(), "gpiap", purchaseToken, sku, new EmptyPaymentCallback() {
            @Override
            public void onComplete(RequestError error, PurchaseOrder order) {
                IapAnalytics.logCallback(error, orderInfo, order);
                refreshState(BasePurchaseManager.this);
                initialized = true;
                if (getCallback(BasePurchaseManager.this) != null) {
                    getPendingCallback(BasePurchaseManager.this).onComplete(error, order);
                }
                boolean hit = handleFailure(error, orderInfo, order, payload);
                if (!hit && first) {
                    // getHandler and getRetryHandler return the same handler, so this removes the
                    // earlier post for the same token.
                    if (retryTask != null && retryTask.isSameToken(purchaseToken)) {
                        getHandler(BasePurchaseManager.this).removeCallbacks(retryTask);
                    }

                    retryTask = new RetryTask(payload, purchaseToken, sku, orderInfo, false);
                    long retryDelay = 60 * 1000;
                    getRetryHandler(BasePurchaseManager.this).postDelayed(retryTask, retryDelay);
                }
            }
        });
    }

    /**
     * The client is built once, with this passed to the builder. If it is ready the launcher runs
     * now; otherwise h() is called and the launcher runs only when PurchaseUtils.isNew accepts the
     * result, and on any other result it is neither run nor kept.
     */
    public void connectBilling(final Runnable launcher) {
        if (billingClient == null) {
            b.b_2 billing = b.e(AppContextHolder.getContext());
            billing.b();
            billing.c(this);
            billingClient = billing.a();
        }
        if (isClientReady()) {
            if (launcher != null) {
                launcher.run();
            }
        } else {
            billingClient.h(
                    new c_2() {
                        @Override
                        public void a(e_2 result) {
                            if (PurchaseUtils.isNew(result) && launcher != null) {
                                launcher.run();
                            }
                        }

                        @Override
                        public void b() {
                        }
                    });
        }
    }

    /**
     * With no order, repository generates one for the sku from data.g() and PurchaseCallback saves
     * it and continues to handleSuccess; with an order it goes to handleSuccess directly.
     */
    public void resolveOrder(PurchaseOrder order, j_2 data) {
        runWhenReady(() -> {
            if (order == null) {
                PurchaseCallback callback = new PurchaseCallback(this, data);
                repository.generateOrder(getChannel(), "gpiap", SkuItem.ofId(data.g()), extras, callback);
            } else {
                handleSuccess(order, data);
            }
        });
    }

    /**
     * A null runnable is ignored; if the client is not ready, the runnable runs only after
     * connectBilling succeeds.
     */
    public void runWhenReady(Runnable runnable) {
        if (runnable != null) {
            if (isClientReady()) {
                runnable.run();
            } else {
                connectBilling(runnable);
            }
        }
    }

    /**
     * Does nothing, and does not call callback, unless details, item, activity and client are all
     * present. The first entry whose c() matches the item is launched; if none matches, -2 "sku
     * detail not found" is reported.
     */
    public void dispatchSkuDetail(SkuItem item, final PaymentCallback callback) {
        if (skuDetails != null && item != null && getActivity() != null && billingClient != null) {
            boolean check = true;
            for (m_2 pair : skuDetails) {
                if (item.matchesId(pair.c())) {
                    check = false;
                    billingClient.d(getActivity(), buildSkuInfo(pair));
                    break;
                }
            }

            if (check && callback != null) {
                callback.onComplete(RequestError.create(-2, "sku detail not found"), null);
            }

        }
    }

    /**
     * Needs pendingSkus and a ready client. The detail callback replaces skuDetails with whatever
     * list comes back. queryPurchases runs only if ten seconds have passed: 3 s after the last run
     * only details are refreshed, 12 s after it both run.
     */
    public void queryRefresh() {
        if (pendingSkus != null && isClientReady()) {
            showProgress();
            n_2.b paramsBuilder = n_2.e();
            paramsBuilder.c(skuType);
            paramsBuilder.b(pendingSkus);
            n_2 params = paramsBuilder.a();
            billingClient.g(params, (result, detailsList) -> {
                skuDetails = detailsList;
                dismissProgress();
            });

            if (System.currentTimeMillis() - lastQueryTime >= RE_QUERY_SKU_DETAILS_INTERVAL) { // 保证两个查单频次间隔>=10秒
                lastQueryTime = System.currentTimeMillis();
                queryPurchases();
            }
        }
    }

    public static void refreshState(BasePurchaseManager manager) {
        manager.dismissProgress();
    }

    /**
     * Holds the arguments of one requestPurchase call so it can be posted on the handler and later
     * removed by reference.
     */
    public class RetryTask implements Runnable {
        public String payload;
        public String purchaseToken;
        public String productId;
        public PurchaseOrder orderInfo;
        public boolean first;

        public RetryTask(String payload, String purchaseToken, String productId, PurchaseOrder orderInfo, boolean first) {
            this.payload = payload;
            this.purchaseToken = purchaseToken;
            this.productId = productId;
            this.orderInfo = orderInfo;
            this.first = first;
        }

        /**
         * TextUtils.equals treats two null tokens as equal.
         */
        public boolean isSameToken(String purchaseToken) {
            return TextUtils.equals(this.purchaseToken, purchaseToken);
        }

        @Override
        public void run() {
            requestPurchase(payload, purchaseToken, productId, orderInfo, first);
        }
    }

    /**
     * This and getPendingCallback both return listener, so a null check on one covers a call on
     * the other.
     */
    public static PaymentCallback getCallback(BasePurchaseManager manager) {
        return manager.listener;
    }

    public static PaymentCallback getPendingCallback(BasePurchaseManager manager) {
        return manager.listener;
    }

    /**
     * This and getRetryHandler both return the same handler.
     */
    public static Handler getHandler(BasePurchaseManager manager) {
        return manager.handler;
    }

    public static Handler getRetryHandler(BasePurchaseManager manager) {
        return manager.handler;
    }

    /**
     * Lets PurchaseCallback reach saveOrder.
     */
    public static void applyPurchase(BasePurchaseManager manager, PurchaseOrder order, j_2 data) {
        manager.saveOrder(order, data);
    }
}
