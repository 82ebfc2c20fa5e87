/*
 * Process-wide registry that routes purchases and lifecycle calls to channel purchasers keyed by
 * string. Builder methods write straight into the singleton, so settings apply at once and build
 * just returns it. getChannel resolves a key to its registered channel, else to the default
 * channel, else to NullPurchaser, so a lookup never yields null. The manager also holds optional
 * hooks: a SKU query callback, a balance provider, a resume listener, and a base URL cached in
 * memory and backed by BaseUrlStorage.
 */
package iap.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brivotec.iap.domain.SkuItem;

import iap.purchase.balance.BalanceProvider;
import iap.purchase.model.ProductItem;

import payment.callback.PaymentCallback;
import payment.parser.WalletAssetsParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PurchaseManager implements ActivityListener, Purchaser {

    /**
     * A plain HashMap; addChannel replaces any earlier entry stored under the same key.
     */
    public final Map<String, PurchaseChannel> channels;
    public PurchaseChannel defaultChannel;
    public SkuQueryCallback skuQueryCallback;
    public BalanceProvider balanceProvider;
    public ActivityListener activityListener;
    public String baseUrl;

    public static final PurchaseManager INSTANCE = new PurchaseManager();

    public static PurchaseManager getInstance() {
        return INSTANCE;
    }

    public PurchaseManager() {
        this.channels = new HashMap<>();
    }

    @Override
    public void purchase(Activity activity, SkuItem item, ProductItem product, PaymentCallback callback) {
        // A null product is ignored and the callback is not called.
        if (product != null) {
            this.getChannel(product.channel).purchase(activity, item, product, callback);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Each registered channel gets onCreate, and then the default channel gets it too. A
        // default that is also registered under a key therefore receives onCreate twice.
        for (String channel : channels.keySet()) {
            this.getChannel(channel).onCreate(activity, savedInstanceState);
        }

        if (defaultChannel != null) {
            defaultChannel.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (activityListener != null) {
            activityListener.onResume(activity);
        }
    }

    public WalletAssetsParser getBalance() {
        if (balanceProvider != null) {
            return balanceProvider.getBalance();
        }

        // Without a provider, this falls back to the WalletAssetsParser singleton.
        return WalletAssetsParser.getInstance();
    }

    public SkuQueryCallback getSkuQueryCallback() {
        return skuQueryCallback;
    }

    public String getBaseUrl() {
        // A null or empty field is loaded from storage and cached. Setting it to null or "" makes
        // the next call reload it.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = BaseUrlStorage.getInstance().getBaseUrl();
        }
        return baseUrl;
    }

    public PurchaseChannel getChannel(String channel) {
        PurchaseChannel result = channels.get(channel);
        // This local shadows the field and substitutes NullPurchaser when no default is set.
        PurchaseChannel defaultChannel = this.defaultChannel == null ? NullPurchaser.getInstance() : this.defaultChannel;
        return result == null ? defaultChannel : result;
    }

    /**
     * Wraps the order id list (an empty list if null) in a Bundle under key and replays it through
     * onCreate with a null activity. Every channel's onCreate must therefore handle a null
     * activity.
     */
    public void dispatchBundle(final String key, @Nullable ArrayList<String> orderIds) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(key, (orderIds == null) ? new ArrayList<>() : orderIds);
        this.onCreate(null, bundle);
    }

    public final void addChannel(String channel, PurchaseChannel purchaser) {
        // Empty keys and null purchasers are dropped without any error.
        if (TextUtils.isEmpty(channel) || purchaser == null) {
            return;
        }

        channels.put(channel, purchaser);
    }

    public void setDefaultChannel(PurchaseChannel purchaser) {
        this.defaultChannel = purchaser;
    }

    /**
     * Unlike onCreate, this skips the default channel unless it is also registered under a key.
     */
    @Override
    public void onDestroy() {
        for (String channel : channels.keySet()) {
            this.getChannel(channel).onDestroy();
        }
    }

    public void setBalanceProvider(BalanceProvider provider) {
        this.balanceProvider = provider;
    }

    public final void setSkuQueryCallback(SkuQueryCallback callback) {
        this.skuQueryCallback = callback;
    }

    public final void setActivityListener(ActivityListener listener) {
        this.activityListener = listener;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static class Builder {

        /**
         * The channel is registered under its own getChannel key, so an empty key is silently
         * ignored.
         */
        public Builder addChannel(PurchaseChannel purchaseChannel) {
            if (purchaseChannel != null) {
                PurchaseManager.getInstance().addChannel(purchaseChannel.getChannel(), purchaseChannel);
            }

            return this;
        }

        public Builder setSkuQueryCallback(SkuQueryCallback callback) {
            PurchaseManager.getInstance().setSkuQueryCallback(callback);
            return this;
        }

        /**
         * A null argument leaves the current default in place, whereas the manager's own setter
         * would clear it.
         */
        public Builder setDefaultChannel(PurchaseChannel purchaseChannel) {
            if (purchaseChannel != null) {
                PurchaseManager.getInstance().setDefaultChannel(purchaseChannel);
            }

            return this;
        }

        public Builder setBalanceProvider(BalanceProvider provider) {
            PurchaseManager.getInstance().setBalanceProvider(provider);
            return this;
        }

        public Builder setActivityListener(ActivityListener listener) {
            PurchaseManager.getInstance().setActivityListener(listener);
            return this;
        }

        /**
         * Sets both the in-memory value and persisted storage, so a fresh process reads it back
         * through getBaseUrl.
         */
        public Builder setBaseUrl(String baseUrl) {
            PurchaseManager.getInstance().setBaseUrl(baseUrl);
            BaseUrlStorage.getInstance().setBaseUrl(baseUrl);
            return this;
        }

        public PurchaseManager build() {
            return PurchaseManager.getInstance();
        }
    }
}
