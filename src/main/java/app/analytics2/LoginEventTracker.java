/*
 * Static helpers that report steps of the sign-in flow as analytics events: the login page, OTP,
 * phone and TrueCaller login outcomes, and profile submission. Each forwards an event name, most
 * of them ending in 2, to the inherited sendEvent. Some also pass a Bundle of source strings, int
 * codes or 0/1 flags. Calls without a bundle reach the logger with Bundle.EMPTY.
 */
package app.analytics2;

import android.os.Bundle;

public class LoginEventTracker extends EventTracker {
    public static void beginOtp() {
        Bundle bundle = new Bundle();
        sendEvent("begin_otp2");
    }

    public static void loginPage(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        sendEvent("login_page2", bundle);
    }

    /**
     * code is sent as an int under type, the same key loginWithTrueCallerFailure uses for its
     * error code.
     */
    public static void loginPhoneFail(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", code);
        sendEvent("login_phone_fail2", bundle);
    }

    public static void loginPhoneSuccess() {
        sendEvent("login_phone_success2");
    }

    public static void loginToastAgree() {
        sendEvent("login_toast_agree2");
    }

    public static void loginWithTrueCallerFailure(int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", errorCode);
        sendEvent("loginWithTrueCaller_Failure", bundle);
    }

    public static void loginWithTrueCallerSuccess() {
        sendEvent("loginWithTrueCaller_Success");
    }

    /**
     * result is 1 on success and 0 otherwise.
     */
    public static void receiveOtp(boolean success) {
        Bundle bundle = new Bundle();
        bundle.putInt("result", success ? 1 : 0);
        sendEvent("receive_otp2", bundle);
    }

    public static void resendMessage() {
        sendEvent("resend_meassage2");
    }

    public static void submitOtp() {
        sendEvent("submit_otp2");
    }

    /**
     * Each boolean becomes a 0/1 int: isRegister under is_change, hasAvatar under avatar and
     * showTips under eighteen_plus. name and gender go as strings.
     */
    public static void submitUserInfo(boolean isRegister, boolean hasAvatar, String name, String gender, boolean showTips) {
        Bundle bundle = new Bundle();
        bundle.putInt("is_change", isRegister ? 1 : 0);
        bundle.putInt("avatar", hasAvatar ? 1 : 0);
        bundle.putString("name", name);
        bundle.putString("gender", gender);
        bundle.putInt("eighteen_plus", showTips ? 1 : 0);
        sendEvent("submit_userinfo2", bundle);
    }

    public static void showUserInfo(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        sendEvent("userinfo_show2", bundle);
    }

    public static void userInfoToast(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        sendEvent("userinfo_toast2", bundle);
    }

    public static void userInfoToastAgree() {
        sendEvent("userinfo_toast_agree2");
    }

    public static void loginToast(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        sendEvent("login_toast2", bundle);
    }

    /**
     * The caller's source value is stored under from, not source.
     */
    public static void enterFamilyRankingRecommend(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("from", source);
        sendEvent("enter_family_ranking_recommend", bundle);
    }
}
