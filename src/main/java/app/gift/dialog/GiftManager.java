/*
 * Process-wide singleton holding gift panel state: the gift list, coin and bonus amounts, a source
 * string, a flag, and the listener and click binder set through chainable setters. Creating
 * INSTANCE at class initialization runs the constructor, which installs an HTTP response cache
 * under the app cache directory. showItems hands a non-empty list straight to the listener;
 * otherwise it starts a balance load and a remote gift request, whose results update coins and
 * assets and reach the listener. The listener must be set before showItems, which returns early
 * without one, and the loadGifts callbacks call it without a null check.
 */
package app.gift.dialog;

import android.net.http.HttpResponseCache;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brivotec.iap.balance.BalanceMvpView;
import com.brivotec.user.domain.User;

import app.gift.callback.GiftListCallback;
import e.u.y.a.gift.GiftViewClickListener;
import app.gift.model.GiftInfo;
import gift.network.GiftRepository;
import gift.cache.CoinAssetLoader;
import iap.purchase.balance.BalancePresenter;
import app.callback4.BaseCallback;
import app.error2.RequestError;
import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;
import e.u.session.DefaultSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GiftManager {

    /**
     * Created eagerly, so the constructor and its cache install run when the class is first
     * initialized; getInstance returns this same object.
     */
    public static final GiftManager INSTANCE = new GiftManager();

    /**
     * No-op binder returned by getItemBinder when none has been set, so callers never receive
     * null.
     */
    public static final GiftViewClickListener DEFAULT_ITEM_BINDER = (view, gift) -> {};
    public GiftListCallback listener;
    public String action;
    public List<GiftInfo> assets;
    public long bonus;
    public long coins;
    public GiftViewClickListener itemBinder;
    public boolean qosEnabled;
    public String source;

    public GiftManager() {
        this.action = "hi";
        // Starts as an empty list rather than null, so getItems is non-null until a caller passes
        // null to showItems.
        this.assets = new ArrayList<>();
        this.source = "";
        this.qosEnabled = false;
        File httpCacheDir = new File(AppContextHolder.getContext().getCacheDir(), "http");
        // 128 MB HTTP response cache
        long cacheSize = 134217728;
        // A failed install is only logged, so construction still succeeds, just without a response
        // cache.
        try {
            HttpResponseCache.install(httpCacheDir, cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    public User getCurrentUser() {
        return DefaultSession.getInstance().getCurrentUser();
    }

    @NonNull
    public GiftViewClickListener getItemBinder() {
        GiftViewClickListener binder = this.itemBinder;
        return binder == null ? DEFAULT_ITEM_BINDER : binder;
    }

    public List<GiftInfo> getItems() {
        return this.assets;
    }

    @Deprecated
    public String getGreeting() {
        return this.action;
    }

    public String getSource() {
        return this.source;
    }

    public long getCoins() {
        return this.coins;
    }

    public long getBonus() {
        return this.bonus;
    }

    public boolean isEnabled() {
        return this.qosEnabled;
    }

    public void showItems(List<GiftInfo> assets, String source) {
        if (this.listener == null) {
            return;
        }
        // The list is stored even when null or empty; an empty one then triggers a fresh balance
        // and gift load.
        this.assets = assets;
        if (CollectionUtils.isNotEmpty(assets)) {
            this.listener.onGiftsLoaded(this.assets);
        } else {
            loadBalance();
            loadGifts(source);
        }
    }

    public final void loadBalance() {
        BalancePresenter presenter = new BalancePresenter();
        // Only a result with no error and a non-null balance updates coins, written through the
        // singleton; on failure the previous value stays.
        presenter.attach(AppContextHolder.getContext(), (BalanceMvpView) (error, balance) -> {
            if (error == null && balance != null) {
                getInstance().setCoins(balance.getAmount());
            }
        });
        presenter.loadBalance();
    }

    public final void loadGifts(String source) {
        // Needs a current user in the session, since its id is read directly for the request.
        new GiftRepository().requestGifts(getCurrentUser().id, new BaseCallback<List<GiftInfo>>() {
            @Override
            public void onFailure(RequestError error) {
                // Failure is reported as an empty list, so the listener sees the same thing as a
                // server with no gifts.
                listener.onGiftsLoaded(new ArrayList<>());
            }

            @Override
            public void onSuccess(List<GiftInfo> list) {
                // Only a non-empty reply replaces the stored assets; an empty one keeps the old
                // list while the listener still gets the empty one.
                if (CollectionUtils.isNotEmpty(list)) {
                    assets = list;
                }
                listener.onGiftsLoaded(list);
            }
        });
    }

    /**
     * Nothing is sent for a null loader or a null or empty key; otherwise the key and the loader
     * go to requestRewardAssets.
     */
    public void reportItem(CoinAssetLoader gift) {
        if (gift != null) {
            String key = gift.getKey();
            if (!TextUtils.isEmpty(key)) {
                new GiftRepository().requestRewardAssets(key, gift);
            }
        }
    }

    public GiftManager setListener(GiftListCallback listener) {
        this.listener = listener;
        return this;
    }

    public GiftManager withKey(String key) {
        return this;
    }

    public GiftManager setItemBinder(GiftViewClickListener binder) {
        this.itemBinder = binder;
        return this;
    }

    public GiftManager setSource(String source) {
        this.source = source;
        return this;
    }

    public void setEnabled(boolean enable) {
        this.qosEnabled = enable;
    }

    public GiftManager setCoins(long coins) {
        this.coins = coins;
        return this;
    }

    /**
     * Adds to the current amount, unlike setCoins; a negative argument deducts, and long
     * arithmetic wraps on overflow.
     */
    public GiftManager addCoins(long coins) {
        this.coins += coins;
        return this;
    }

    public GiftManager setBonus(long balance) {
        this.bonus = balance;
        return this;
    }
}
