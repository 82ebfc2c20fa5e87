/*
 * Process-wide holder for store settings: a preferences store for currency values, where the
 * crystal balance is written, plus an in-memory refresh flag that a reader consumes.
 */
package app.store.config;

import app.util2.PrefsStore;

public class StoreConfig {
    public static final StoreConfig INSTANCE = new StoreConfig();

    public static StoreConfig getInstance() {
        return INSTANCE;
    }

    public PrefsStore currencyConfig;
    public boolean pendingRefresh;

    public StoreConfig() {
        currencyConfig = new PrefsStore("store_currency_config");
    }

    /**
     * Read-and-clear: the first call after setPendingRefresh(true) returns true, and later calls
     * return false until the flag is set again.
     */
    public boolean consumePendingRefresh() {
        boolean pending = this.pendingRefresh;
        this.pendingRefresh = false;
        return pending;
    }

    public void saveCrystalBalance(int balance) {
        currencyConfig.putInt2("crystal_balance", balance);
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }
}
