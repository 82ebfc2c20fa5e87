/*
 * Drives in-app payment through a client held in the static billingClient field, which every other
 * method uses. createBillingClient builds that client, connects, queries one product id and opens
 * the payment page for the first match, sending each failure to the caller's listener with a null
 * purchase list. checkUnconfirmedOrders replaces the client with one that, once connected,
 * consumes every order stored for a game; for each successful consume it removes the order from
 * storage, verifies it and reports the payment. endConnection closes the client and clears the
 * field, so a creating call must run again before any further use.
 */
package app.sdk.googlepay;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import app.util.GameDataStore;
import app.util.PurchaseVerifier;

import com.cocos.vs.core.bean.PayOrderConfirmBean;
import com.cocos.vs.interfacecore.statistics.PayState;
import com.cocos.vs.interfacefactory.FactoryManage;

import e.d.a.a.b;
import e.d.a.a.c_2;
import e.d.a.a.d_2;
import e.d.a.a.e_2;
import e.d.a.a.g_2;
import e.d.a.a.h_2;
import e.d.a.a.j_2;
import e.d.a.a.l_2;
import e.d.a.a.m_2;
import e.d.a.a.n_2;
import e.d.a.a.o_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 谷歌支付
 */

public class GooglePayHelper {
    /**
     * Null until createBillingClient or checkUnconfirmedOrders assigns it, and each of those calls
     * overwrites the previous client. Calling querySkuDetails, launchBillingFlow, handlePurchase
     * or consumePurchase while it is null throws NullPointerException.
     */
    public static b billingClient;

    /**
     * 创建一个BillingClient，连接成功后查询商品详情并拉起支付页面，失败时通过listener回调客户端。
     */

    public static void createBillingClient(Activity activity, String myOrderId, final l_2 listener) {
        Log.i("GOOGLE_PAY", "createBillingClient_START");
        final b.b_2 builder = b.e(activity/* context */);
        builder.c(listener);
        builder.b();
        billingClient = builder.a();
        // Everything after connecting happens inside this callback: the product query and then the
        // payment page are chained only on a successful setup result.
        billingClient.h(new c_2() {
            @Override
            public void b() {
                Log.i("GOOGLE_PAY", "onBillingServiceDisconnected_连接失败，请尝试重新连接");

                // 通知客户端连接失败
                e_2.b b1 = e_2.e();
                // A disconnect carries no result of its own, so one is built here with code 6 and
                // a readable message, and the listener gets it with a null list.
                b1.c(6);
                b1.b("连接谷歌服务失败，请检查网络重试");
                listener.onPurchasesUpdated(b1.a(), null);
            }

            @Override
            public void a(e_2 billingResult) {
                // Only a d() value of 0 continues to the product query; any other setup result is
                // forwarded unchanged to the listener.
                if (billingResult.d() == 0) {
                    Log.i("GOOGLE_PAY", "queryDetailsAsync_start");
                    // myOrderId is passed on as the single product id to query.
                    querySkuDetails(myOrderId, new SkuDetailsCallback() {
                        @Override
                        public void onSkuDetails(e_2 queryResult, List<m_2> skuDetailsList) {

                            if (queryResult.d() == 0) {
                                Log.i("GOOGLE_PAY", "queryDetailsAsync_OK");
                                // Null and empty lists take the same failure path; when several
                                // entries come back, only the first is offered for payment.
                                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                    Log.i("GOOGLE_PAY", "billingFlow——start");
                                    launchBillingFlow(activity, skuDetailsList.get(0));
                                } else {
                                    Log.i("GOOGLE_PAY", "skuDetailsList=null");
                                    //listener回调客户端
                                    //通知APP,未查询到订单信息
                                    e_2.b builder = e_2.e();
                                    builder.c(6);
                                    builder.b("未查到订单信息");
                                    listener.onPurchasesUpdated(builder.a(), null);
                                }
                            } else {
                                //listener回调客户端
                                Log.i("GOOGLE_PAY", "queryOrderDetail_getResponseCode!=OK");
                                // A failed query result reaches the listener as it is, with no
                                // list.
                                listener.onPurchasesUpdated(queryResult, null);
                            }
                        }
                    });
                } else {
                    Log.i("GOOGLE_PAY", "onBillingSetupFinished_getResponseCode!=OK");
                    //回调客户端
                    listener.onPurchasesUpdated(billingResult, null);
                }
            }
        });
        Log.i("GOOGLE_PAY", "createBillingClient_END");
    }


    /**
     * 处理已购买但尚未确认的订单：消耗该订单。
     *
     * @param purchase 购买记录
     */
    public static void handlePurchase(j_2 purchase, h_2 consumeResponse) {
        Log.i("GOOGLE_PAY", "handlePurchase_start");
        // 1 表示已购买状态
        if (purchase.d() == 1) {
            Log.i("GOOGLE_PAY", "getPurchaseState == Purchase.PurchaseState.PURCHASED");
            // Only a purchase in state 1 whose h() is false gets consumed; in every other case the
            // method returns without using consumeResponse, so that callback is not invoked.
            if (!purchase.h()) {
                Log.i("GOOGLE_PAY", "!purchase.isAcknowledged()");
                g_2.b builder = g_2.e();
                // The consume request takes purchase.e() in the same builder slot that
                // consumePurchase fills with a stored purchase token.
                builder.c(purchase.e());
                g_2 response = builder.a();
                billingClient.a(response, consumeResponse);
            }
        }
    }

    /**
     * 按购买令牌消耗订单。
     *
     * @param listener 消耗结果回调
     */
    public static void consumePurchase(String myOrderId, h_2 listener) {
        // The caller shown passes a stored purchase token here; it goes into the consume request
        // unchanged, and the outcome is reported only to listener.
        Log.i("GOOGLE_PAY", "handlePurchase_start:" + myOrderId);

        g_2.b builder = g_2.e();
        builder.c(myOrderId);

        g_2 response = builder.a();
        billingClient.a(response, listener);

    }

    /**
     * Connection callback used by checkUnconfirmedOrders: on a successful setup it consumes every
     * order stored for gameId, each through its own ConsumeCallback.
     */
    final public static class UnconfirmedOrderListener implements c_2 {
        private final Activity activity;
        private final int gameId;
        private final l_2 listener;

        /**
         * Handles the consume result for the order at position index. The list is not modified
         * here and removal from storage goes by purchase token, so every callback's index still
         * points at its own order.
         */
        final public static class ConsumeCallback implements h_2 {
            private final UnconfirmedOrderListener owner;
            private final List orders;
            private final int index;

            public ConsumeCallback(UnconfirmedOrderListener owner, List orders, int index) {
                this.owner = owner;
                this.orders = orders;
                this.index = index;
            }

            @Override
            public void onConsumeResponse(e_2 billingResult,
                                          String s) {

                Log.i("GOOGLE_PAY", "确认之前未确认的订单：" + billingResult.d() + "__" + billingResult.c());
                // On success the order is removed from storage first, then verified and reported
                // as a successful payment; any other result is only logged and leaves the order
                // stored.
                if (billingResult.d() == 0) {
                    GameDataStore.removePayOrder(owner.activity, owner.gameId, ((PayOrderConfirmBean) orders.get(index)).getPurchaseToken());
                    Log.i("GOOGLE_PAY", "支付成功：确认消耗订单：gameid：" + owner.gameId + "_myOrderId:" + "null" + "_google_pay_orderId:" + ((PayOrderConfirmBean) orders.get(index)).getOrderId());
                    PurchaseVerifier.verifyPurchase(owner.gameId, ((PayOrderConfirmBean) orders.get(index)).getOrderId(), ((PayOrderConfirmBean) ((List) orders).get(index)).getOriginalJson(), ((PayOrderConfirmBean) ((List) orders).get(index)).getSignature());
                    FactoryManage.getInstance().getStatisticsFactory().onPay(PayState.PAY_SUCCESS, 0,
                            ((PayOrderConfirmBean) ((List) orders).get(index)).getOrderId(), "", "", "");
                }
            }
        }

        public UnconfirmedOrderListener(Activity activity, int gameId, l_2 listener) {
            this.activity = activity;
            this.gameId = gameId;
            this.listener = listener;
        }

        @Override
        public void b() {
            Log.i("GOOGLE_PAY", "onBillingServiceDisconnected_连接失败，请尝试重新连接");

            // 通知客户端连接失败
            e_2.b b1 = e_2.e();
            b1.c(6);
            b1.b("连接谷歌服务失败，请检查网络重试");
            listener.onPurchasesUpdated(b1.a(), null);
        }

        @Override
        public void a(e_2 billingResult) {
            // If setup fails, nothing is consumed and the result goes to listener.
            if (billingResult.d() == 0) {

                //获取该gameId下之前未确认的订单并确认
                List<PayOrderConfirmBean> mlist = GameDataStore.getPayOrders(activity, gameId);
                // With no stored orders the loop does nothing and no callback follows. With three
                // orders, three consume requests go out carrying indexes 0, 1 and 2; each response
                // reads its own entry, so the order in which they finish does not matter.
                for (int i = 0; i < mlist.size(); i++) {
                    //调sdk 消耗该订单
                    String purchaseToken = mlist.get(i).getPurchaseToken();
                    GooglePayHelper.consumePurchase(purchaseToken, new ConsumeCallback(this, mlist, i));

                }


            } else {
                Log.i("GOOGLE_PAY", "onBillingSetupFinished_getResponseCode!=OK");
                //回调客户端
                listener.onPurchasesUpdated(billingResult, null);
            }
        }
    }

    /**
     * 发起购买流程，拉起支付页面
     *
     * @param activity
     * @param skuDetails
     */
    public static void launchBillingFlow(Activity activity, m_2 skuDetails) {
        Log.i("GOOGLE_PAY", "billingFlow——开始拉起支付页面");
        Log.i("GOOGLE_PAY", "skuDetails:Price:" + skuDetails.a() + "___" + skuDetails.toString());
        d_2.b builder = d_2.r();
        builder.c(skuDetails);
        d_2 billingParams = builder.a();
        // The value returned by billingClient.d is not used, and this method does not receive the
        // payment outcome.
        billingClient.d(activity, billingParams);
        Log.i("GOOGLE_PAY", "billingFlow——end");
    }


    /**
     * 查询应用内商品的详细信息
     *
     * @param myOrderId 商品id
     * @param callback  查询结果回调
     */
    public static void querySkuDetails(String myOrderId, final SkuDetailsCallback callback) {
        // Queries exactly one product, of type inapp. The result and list are forwarded untouched,
        // so the callback must handle a null or empty list.
        List<String> skuList = new ArrayList<>();
        skuList.add(myOrderId);
        n_2.b builder = n_2.e();
        builder.b(skuList);
        builder.c("inapp");
        billingClient.g(builder.a(), new o_2() {
            @Override
            public void a(e_2 billingResult, List<m_2> skuDetailsList) {
                callback.onSkuDetails(billingResult, skuDetailsList);
            }
        });
    }

    /**
     * 订单详细信息回调
     */
    public interface SkuDetailsCallback {
        void onSkuDetails(e_2 billingResult, List<m_2> skuDetailsList);
    }

    public static void endConnection() {
        // The null check makes repeated calls harmless, and clearing the field means later calls
        // need a new client first.
        if (null != billingClient) {
            //结束链接
            billingClient.b();
            billingClient = null;
        }
    }

    public static void checkUnconfirmedOrders(Activity activity, int mGameid) {
        Log.i("GOOGLE_PAY", "checkUnconfirmedOrders_gameId:" + mGameid);
        // Purchase updates from this client are dropped, and this same empty listener also
        // receives any setup or disconnect failure that UnconfirmedOrderListener reports.
        l_2 listener = new l_2() {
            @Override
            public void onPurchasesUpdated(e_2 billingResult, @Nullable List<j_2> list) {

            }
        };

        final b.b_2 builder = b.e(activity/* context */);
        builder.c(listener);
        builder.b();
        // Overwriting the shared field is what makes the consumePurchase calls issued by
        // UnconfirmedOrderListener go through this client.
        billingClient = builder.a();
        // 连接成功后确认该游戏之前未确认的订单
        billingClient.h(new UnconfirmedOrderListener(activity, mGameid, listener));
    }
}
