/*
 * Holds store-wide state in a lazily created singleton: a Balance that keeps a per-goods amount,
 * the launcher API, and a provider of two display strings. Getters fall back to defaults when
 * nothing is set: an empty-string text provider, a fresh Balance, and a StoreLauncher. isExpired
 * and saveTime go through the singleton's Balance, not this instance's field.
 */
package app.store;

import app.core2.Balance;
import app.store.launcher.StoreLauncher;
import app.store.launcher.StoreLauncherApi;

public final class StoreManager {

    public static StoreManager instance;

    public Balance dataSource;
    public StoreLauncherApi provider = new StoreLauncher();

    public TextProvider listener;
    public TextProvider emptyLabels = new TextProvider() {
        @Override
        public String getPrimary() {
            return "";
        }

        @Override
        public String getSecondary() {
            return "";
        }
    };

    public static synchronized StoreManager getInstance() {
        if (instance == null) {
            instance = new StoreManager();
        }

        return instance;
    }

    public TextProvider getListener() {
        return listener == null ? emptyLabels : listener;
    }

    public StoreLauncherApi getProvider() {
        return provider;
    }

    public Balance getDataSource() {
        if (dataSource == null) {
            dataSource = new Balance();
        }
        return dataSource;
    }

    /**
     * Compares the amount stored for goodsId with secDay; e.g. stored 1000 with secDay 900 gives
     * true, and equal values also give true.
     */
    public boolean isExpired(long secDay, String goodsId) {
        long expiredTime = getInstance().getDataSource().getAmount(goodsId);
        return expiredTime >= secDay;
    }

    public void setListener(TextProvider listener) {
        this.listener = listener;
    }

    public StoreManager setProvider(StoreLauncherApi provider) {
        // A null argument is ignored and the current provider kept.
        if (provider != null) {
            this.provider = provider;
        }

        return this;
    }

    public void setDataSource(Balance dataSource) {
        this.dataSource = dataSource;
    }

    public void saveTime(long stamp, String goodsId) {
        getInstance().getDataSource().setAmount(stamp, goodsId);
    }

    public interface TextProvider {

        String getPrimary();

        String getSecondary();
    }

}
