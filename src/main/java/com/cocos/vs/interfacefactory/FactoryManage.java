/*
 * Hands out the plug-in factories from one shared instance. Each init method, and each getter,
 * returns the same private Quiet object, which implements all three factory interfaces with empty
 * bodies, so callers get a usable factory whether or not an init ran first. Only the ad and
 * statistics channels are kept, in public fields that other code can read.
 */
package com.cocos.vs.interfacefactory;

import android.app.Application;
import android.content.Context;

import app.sdk.channel.AdChannel;
import app.sdk.channel.LoginChannel;
import app.sdk.channel.StatisticsChannel;

import com.cocos.vs.interfacecore.statistics.PayState;

import org.json.JSONObject;

/**
 * The game platform's plug-in factories: statistics, attribution, ads and login, picked by channel at
 * start. The services behind them (analytics, attribution, ad and sign-in SDKs) are outside programs
 * that this build doesn't hold, so every channel gets a factory that sends and shows nothing.
 */
public final class FactoryManage {
    private static final FactoryManage INSTANCE = new FactoryManage();

    public interface StatisticsFactory {
        void onCustom(String event, JSONObject params);

        void onPay(PayState state, double amount, String orderId, String payType, String goodsName, String message);
    }

    public interface TripartiteStatisticsFactory {
        void init(Context context, String channelId);

        void setAccount(String userId);

        void setRegisterUser(String userId);

        void onChargeRequest(String orderId, String goodsName, Double amount, String currency, Double virtualAmount, String payType);
    }

    public interface LoginFactory {
        void init(Application application);
    }

    /**
     * One object serves all three interfaces; its two init overloads are told apart by their
     * parameter types, (Context, String) for the attribution factory and (Application) for login.
     */
    private static final class Quiet implements StatisticsFactory, TripartiteStatisticsFactory, LoginFactory {
        public void onCustom(String event, JSONObject params) { }
        public void onPay(PayState state, double amount, String orderId, String payType, String goodsName, String message) { }
        public void init(Context context, String channelId) { }
        public void setAccount(String userId) { }
        public void setRegisterUser(String userId) { }
        public void onChargeRequest(String orderId, String goodsName, Double amount, String currency, Double virtualAmount, String payType) { }
        public void init(Application application) { }
    }

    private final Quiet quiet = new Quiet();
    public AdChannel adChannel;
    public StatisticsChannel statisticsChannel;

    public static FactoryManage getInstance() {
        return INSTANCE;
    }

    /**
     * Only records the channel; no ad factory is built or returned.
     */
    public void initAdFactory(AdChannel channel) {
        adChannel = channel;
    }

    /**
     * Stores the channel for later readers of the field, then returns the same object that
     * getStatisticsFactory gives.
     */
    public StatisticsFactory initStatisticsFactory(StatisticsChannel channel) {
        statisticsChannel = channel;
        return quiet;
    }

    /**
     * The arguments of this method and of initLoginFactory are not used.
     */
    public TripartiteStatisticsFactory initTripartiteStatisticsFactory(AdChannel channel) {
        return quiet;
    }

    public LoginFactory initLoginFactory(LoginChannel channel, Object listener) {
        return quiet;
    }

    public StatisticsFactory getStatisticsFactory() {
        return quiet;
    }

    public TripartiteStatisticsFactory getTripartiteStatisticsFactory() {
        return quiet;
    }
}
