/*
 * Process-wide holder for the router that opens the SMS verify screen. SmsLoginPlatform overwrites
 * it when it is constructed or given a new verify launcher, and getLauncher falls back to a new
 * SmsVerifyLauncher if none was set.
 */
package app.login.sms;

import app.login.smslaunch.SmsVerifyLauncher;
import app.user.login.IntentRouter;

/**
 * Holds the launcher used to open the sms verify screen.
 */
public class SmsListenerRegistry {
    public IntentRouter launcher;

    public static SmsListenerRegistry getInstance() {
        return instance;
    }

    //静态加载方式
    public final static SmsListenerRegistry instance = new SmsListenerRegistry();

    public IntentRouter getLauncher() {
        if (launcher == null) {
            launcher = new SmsVerifyLauncher();
        }
        return launcher;
    }

    public SmsListenerRegistry setLauncher(IntentRouter launcher) {
        this.launcher = launcher;
        return this;
    }
}
