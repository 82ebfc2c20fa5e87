/*
 * Logs phone-login and one-time-code events to the shared EventTracker through static calls, one
 * call per event, and holds no state.
 */
package sms.verify;

import android.os.Bundle;

import e.u.ui.event.EventTracker;

public class OtpAnalytics {

    public static void trackBeginOtp() {
        EventTracker.getInstance().logEvent("begin_otp2");
    }

    public static void trackLoginSuccess() {
        EventTracker.getInstance().logEvent("login_phone_success2");
    }

    public static void trackLoginFail(int type) {
        Bundle params = new Bundle();
        params.putInt("type", type);
        EventTracker.getInstance().logEvent("login_phone_fail2", params);
    }

    public static void trackSubmitOtp() {
        EventTracker.getInstance().logEvent("submit_otp2");
    }

    public static void trackOtpReceived(boolean result) {
        Bundle params = new Bundle();
        // The received flag is logged as an int rather than a boolean, so true becomes result=1
        // and false becomes result=0.
        params.putInt("result", result ? 1 : 0);
        EventTracker.getInstance().logEvent("receive_otp2", params);
    }

    public static void trackResendOtp() {
        EventTracker.getInstance().logEvent("resend_meassage2");
    }
}
