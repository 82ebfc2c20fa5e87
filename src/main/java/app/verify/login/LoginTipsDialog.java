/*
 * Shows a two-button prompt either to log in or to complete the user profile. showLoginTips and
 * showProfileTips first record that the tip was shown and log an event. They then call display,
 * which builds the dialog on the context's activity. tipType must be set before the dialog is
 * created, because onCreate reads it to pick the texts and the join button reads it again to
 * choose the action.
 */
package app.verify.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvano.compose.R;
import com.syvano.verify.signin.CompleteUserActivity;

import app.analytics2.LoginEventTracker;
import app.config3.LoginConfig;
import app.dialog2.BaseDialog;
import app.util2.DialogUtils;
import e.u.ui.ActivityUtils;

public class LoginTipsDialog extends BaseDialog {
    /**
     * These are the two tip types; any other value leaves the layout's own texts in place and
     * makes the join button only dismiss.
     */
    public static final int LOGIN = 288;
    public static final int PROFILE = 289;

    public int tipType;
    public String source = "";
    public TextView titleView;
    public TextView tipsView;

    public LoginTipsDialog(Context context) {
        super(context);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_tips);
        titleView = (TextView) findViewById(R.id.tv_title);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        if (tipType == LOGIN) {
            titleView.setText(R.string.log_in_your_account);
            tipsView.setText(R.string.log_in_your_account_tips);
        } else if (tipType == PROFILE) {
            titleView.setText(R.string.go_to_setup_your_profile);
            tipsView.setText(R.string.go_to_setup_your_profile_tips);
        }
        findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (tipType == LOGIN) {
                    LoginEventTracker.loginToastAgree();
                    // Both callbacks are empty, so the verification result is not acted on from
                    // here.
                    LoginVerifier.startVerify(getContext(), new VerifyCallback() {
                        @Override
                        public void onVerified() {

                        }

                        @Override
                        public void onFailed() {

                        }
                    }, "login_toast");
                } else if (tipType == PROFILE) {
                    LoginEventTracker.userInfoToastAgree();
                    // The profile screen opens only when CompleteUserActivity reports that user
                    // info is still needed, and the dialog's source is passed along.
                    if (CompleteUserActivity.shouldCompleteUserInfo()) {
                        CompleteUserActivity.start(getContext(), false, source);
                    }
                }
            }
        });
        findViewById(R.id.btn_next_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static void display(Context context, int tipType, String source) {
        Activity activity = ActivityUtils.findActivity(context);
        // Returns without showing anything when no activity is found or the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LoginTipsDialog loginTipsDialog = new LoginTipsDialog(activity);
        loginTipsDialog.setTipType(tipType);
        loginTipsDialog.setSource(source);
        DialogUtils.showDialog(loginTipsDialog);
    }

    public static void showLoginTips(Context context, String source) {
        // The tip is marked as shown and logged even when display returns early.
        LoginConfig.getInstance().markLoginTipsShown();
        LoginEventTracker.loginToast(source);
        display(context, LOGIN, source);
    }

    public static void showProfileTips(Context context, String source) {
        LoginConfig.getInstance().markSetupTipsShown();
        LoginEventTracker.userInfoToast(source);
        display(context, PROFILE, source);
    }
}
