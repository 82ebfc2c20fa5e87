/*
 * Renders one gift row and handles redeeming it. bindGift sets the title, the remaining count and
 * the button state from a GameGiftBean, and records status and category. Tapping the button calls
 * redeemGiftCode, which sends the request on the IO scheduler and handles the reply on the main
 * thread. The reply always updates the gift bean, and it updates the row's views only if the row
 * still shows that bean. Error code 10006 also asks the owner, through GiftRefreshListener, to
 * refresh the list.
 */
package com.cocos.vs.core.widget.giftview.gift;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zenvenix.network.ResponseHandler;
import app.rx.BaseObserver;
import app.util.DeviceUtils;
import app.vs.sdk.core.widget.GiftDialog;

import com.cocos.lib.R;
import com.cocos.vs.core.bean.GameGiftListBean;
import com.cocos.vs.core.bean.GiftRedeemCodeBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestGiftRedeemCode;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.utils.ToastUtil;

public class GiftItem extends RelativeLayout {
    public Context context;
    public TextView titleView, numView, queryView, contentView;
    public View rootView;
    public GiftRefreshListener callback;
    public GameGiftListBean.GameGiftBean giftBean;
    public int status = 0;   // 礼包当前状态，0 可领取， 1 已领取， 2 已领完。
    /**
     * The value is either common or unique, and only unique gifts show a remaining count.
     */
    public String category = "common";

    public GiftItem(Context context) {
        super(context);
        initViews(context);
    }

    public GiftItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GiftItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        rootView = inflate(context, R.layout.vs_gift_item, this);
        titleView = rootView.findViewById(R.id.tv_title);
        numView = rootView.findViewById(R.id.tv_num);
        queryView = rootView.findViewById(R.id.tv_query);
        contentView = rootView.findViewById(R.id.tv_content);
    }

    /**
     * This runs on every RecyclerView bind, so the fields and the click listener are overwritten
     * for the new gift. Any exception from the bean is printed and leaves the later views unset.
     */
    public void bindGift(int gameId, GameGiftListBean.GameGiftBean giftBean, GiftRefreshListener callback,
                         int index
    ) {
        this.giftBean = giftBean;
        this.callback = callback;
        try {
            titleView.setText(this.giftBean.getGiftName());
            // Any category other than unique gets empty count text and is recorded as common.
            if (TextUtils.equals(this.giftBean.getCategory(), "unique")) {
                numView.setText("(剩余:" + this.giftBean.getRemainAmount() + ")");
                category = "unique";
            } else {
                numView.setText("");
                category = "common";
            }
            // 是否已经领取过礼包。
            if (this.giftBean.getStatus() == 1) { // 已经领取过的礼包
                queryView.setSelected(false);
                queryView.setText(context.getResources().getString(R.string.vs_see));
                status = 1;
            } else if (TextUtils.equals(this.giftBean.getCategory(), "common")) { // 可领取状态
                queryView.setSelected(false);
                queryView.setText(context.getResources().getString(R.string.vs_receive));
                status = 0;
            } else { // unique 独一无二， 如果剩余数量为0，则是礼包已领完
                if (this.giftBean.getRemainAmount() <= 0) {
                    queryView.setSelected(true);
                    queryView.setText(context.getResources().getString(R.string.vs_shortage));
                    status = 2;
                } else {
                    queryView.setSelected(false);
                    queryView.setText(context.getResources().getString(R.string.vs_receive));
                    status = 0;
                }
            }
            queryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped before any request is made.
                    if (DeviceUtils.isRapidClick()) {
                        return;
                    }
                    // A sold-out row ignores taps. Status 0 and status 1 both send a redeem
                    // request, so tapping a claimed gift sends the request again.
                    if (status == 2) { // 领完了 status = 2。

                    } else {
                        redeemGiftCode(gameId, GiftItem.this.giftBean.getGiftId());
                    }
                }
            });
            contentView.setText(this.giftBean.getGiftContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 兑换礼物
     */
    public void redeemGiftCode(int gameId, final int giftId) {
        // The request is built from the cached user's token and id plus the game and gift ids.
        RequestGiftRedeemCode requestBean = new RequestGiftRedeemCode();
        requestBean.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestBean.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestBean.setGameId(gameId);
        requestBean.setGiftId(giftId);
        RequestBean requestBean1 = new RequestBean();
        requestBean1.setService(CoreNetWork.GIFT_REDEEMCODE);
        requestBean1.setDataContent(requestBean);
        // The bean and category are captured now because a RecyclerView may rebind this row to
        // another gift before the reply arrives, and the reply must update the gift that was
        // actually requested.
        final GameGiftListBean.GameGiftBean requestGift = giftBean;
        final String requestCategory = category;
        CoreNetWork.getCoreApi()
                .giftRedeemCode(requestBean1)
                .map(new ResponseHandler<>(GiftRedeemCodeBean.class))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GiftRedeemCodeBean>() {
                    @Override
                    public void onNext(GiftRedeemCodeBean giftRedeemCodeBean) {
                        // bound tells whether the row still shows the requested gift. Views and
                        // status change only then, but the captured bean is always updated so that
                        // a later rebind shows the new state.
                        boolean bound = giftBean == requestGift;
                        int newStatus;
                        // A non-empty code means success: the code is shown in a dialog and copied
                        // to the clipboard, and the gift becomes status 1. For example, a unique
                        // gift with 5 left and a reply remainAmount of 4 gets the count text
                        // (剩余:4), a bean remainAmount of 4 and the see label.
                        if (!TextUtils.isEmpty(giftRedeemCodeBean.getRedeemCode())) {
                            GiftDialog.Builder builder = new GiftDialog.Builder(context);
                            builder.setMessage("兑换码:" + giftRedeemCodeBean.getRedeemCode());
                            builder.setWay(giftRedeemCodeBean.getWay());
                            builder.setPositiveButton(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                            DeviceUtils.copyToClipboard(context, giftRedeemCodeBean.getRedeemCode());
                            ToastUtil.showCenterToast(getResources().getString(R.string.vs_redeem_code_copy));
                            // 礼包领取成功
                            if (TextUtils.equals(requestCategory, "unique")) {
                                if (bound) {
                                    numView.setText("(剩余:" + giftRedeemCodeBean.getRemainAmount() + ")");  // 刷新剩余数量
                                }
                                requestGift.setRemainAmount(giftRedeemCodeBean.getRemainAmount());   // 设置剩余数量
                            } else if (bound) {
                                numView.setText("");
                            }
                            newStatus = 1;
                            if (bound) {
                                queryView.setSelected(false);
                                queryView.setText(context.getResources().getString(R.string.vs_see));
                            }
                        } else {  // 礼包已经领完
                            // An empty code is treated as sold out: the gift gets status 2 and a
                            // remaining count of 0 on the bean, and the row takes the shortage
                            // look if it is still bound.
                            ToastUtil.showCenterToast(context.getResources().getString(R.string.vs_gift_after_receiving));
                            newStatus = 2;
                            if (bound) {
                                queryView.setSelected(true);
                                numView.setText("(剩余:" + 0 + ")");  // 刷新剩余数量
                                queryView.setText(context.getResources().getString(R.string.vs_shortage));
                            }
                            requestGift.setRemainAmount(0);
                        }
                        if (bound) {
                            status = newStatus;
                        }
                        requestGift.setStatus(newStatus); // 更新状态
                    }

                    @Override
                    public void onBusinessError(int code, String msg) {
                        ToastUtil.showCenterToast(msg);
                        // Every business error is shown as a toast. Only code 10006 also fires the
                        // callback, which is the one passed to the latest bindGift.
                        if (code == 10006) {
                            callback.onGiftRefresh();
                        }
                    }

                    @Override
                    public void onConnectError() {
                        // This reads the row's current status, not the captured one, to choose
                        // between the two connection-error messages.
                        if (status == 1) {
                            ToastUtil.showCenterToast(context.getResources().getString(R.string.vs_gift_receive_two));
                        } else {
                            ToastUtil.showCenterToast(context.getResources().getString(R.string.vs_gift_receive_one));
                        }
                    }
                });

    }

    public interface GiftRefreshListener {
        void onGiftRefresh();
    }

}
