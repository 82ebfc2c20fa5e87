package app.bootstrap;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.billing.GooglePlayPurchaseManager;
import app.chat.json.WalletParser;
import app.billing.records.SharedPrefsRecordStore;
import app.core.config.ApiConstants;
import app.database.DatabaseConfig;
import app.payment.DokyPaymentHandler;
import app.payment.payssion.PayssionPaymentChannel;
import app.recharge.RechargeLauncher;
import app.transfer.search2.TransferSearchPresenter;
import e.i0.eventlog.EventManager;
import iap.purchase.PurchaseManager;
import payment.gateway.DefaultRedirectGateway;
import payment.ocean.OceanPaymentChannel;
import app.userconfig.AdvertisingIdConfig;
import app.userconfig.UserSession;

public class AppInitializer {
    public static Context appContext;
    /**
     * It is read only in init, so it must be set before init to reach the analytics tracker.
     */
    public static boolean debugMode = false;

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    // Opens the local database and loads user data off the main thread.
    public static void initDatabase() {
        // Each call starts a new thread. The thread reads appContext, so init has to set that
        // field first.
        new Thread("data-sdk-thread") {
            @Override
            public void run() {
                DatabaseConfig databaseConfig = new DatabaseConfig(AppInitializer.getAppContext());
                // All settings must be applied before open().
                databaseConfig.setVersion(22);
                databaseConfig.setWriteAheadLogging(true);
                databaseConfig.setName("syvano.db");
                databaseConfig.open();
                AdvertisingIdConfig.getInstance().loadAdvertisingId();
                EventManager.getInstance().setTag(UserSession.getInstance().getUserId());
            }
        }.start();
    }

    public static void init(Context context) {
        // Only the application context is kept, so the static field never holds an activity.
        appContext = context.getApplicationContext();
        AnalyticsTracker.getInstance().init(appContext, debugMode);
        EventManager.getInstance().init(appContext, ApiConstants.BASE_URL + "v1/brightcast/");
        initDatabase();
        // The payment channels by name: Play (the first commit names no licence key: none, so that
        // no purchase verifies), the gateways (Doky, Payssion, Ocean), and the redirect gateway for
        // any other channel that the server offers; the chat wallet's parser reads the balance; the
        // recharge launcher hands the coin transfer its user search.
        RechargeLauncher rechargeLauncher = new RechargeLauncher();
        rechargeLauncher.setSearchPresenter(new TransferSearchPresenter());
        new PurchaseManager.Builder().setActivityListener(rechargeLauncher)
                .addChannel(new GooglePlayPurchaseManager("", new SharedPrefsRecordStore()))
                .addChannel(new DokyPaymentHandler()).addChannel(new PayssionPaymentChannel()).addChannel(new OceanPaymentChannel())
                .setDefaultChannel(new DefaultRedirectGateway()).setBalanceProvider(WalletParser::getInstance3).build();
    }
}
