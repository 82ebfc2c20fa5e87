/*
 * Shows the SMS login screen on top of the base SmsLoginActivity, adding a visible switch to
 * password login and choosing the default area code in the country spinner. It registers with
 * ActivityUtils while building widgets and unregisters on destroy, so the two calls stay paired.
 */
package com.syvano.login.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;

import com.brivotec.user.ui.login.activity.SmsLoginActivity;
import com.syvano.compose.R;
import com.syvano.login.pwd.PwdLoginActivity;

import e.u.ui.ActivityUtils;
import e.i0.u0.locale.LocaleHelper;

import java.util.List;

/**
 * 短信页面
 */
public class TGSmsLoginActivity extends SmsLoginActivity {

    /**
     * 拉起登录页
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, TGSmsLoginActivity.class);
        // Extras from a non-null bundle are copied onto the intent; a null bundle starts the
        // screen with none.
        if (bundle != null) {//透传参数
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    @Override public void initWidgets() {
        ActivityUtils.register(this);
        // Registration happens before this block, so a failure in base setup or the link lookup is
        // only printed and the screen stays open without the password link.
        try {
            super.initWidgets();
            View pwdLoginViewView  = findViewById(R.id.pwd_login_tv);
            pwdLoginViewView.setVisibility(View.VISIBLE);
            pwdLoginViewView.setOnClickListener(v -> {
                PwdLoginActivity.start(TGSmsLoginActivity.this);
                // Finishing here keeps the SMS screen off the back stack once password login has
                // opened.
                TGSmsLoginActivity.this.finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        ActivityUtils.unregister(this);
    }

    @Override public void selectDefaultArea(Spinner spinner, List<String> codes) {
        int index;
        // A non-empty areaCode wins; e.g. codes ["1","44"] with areaCode "44" gives index 1, while
        // a code missing from the list gives -1, so the spinner is left untouched.
        if (!TextUtils.isEmpty(areaCode)) {
            // 先用 areainfo
            index = codes.indexOf(areaCode);
        } else {
            int simCodeIndex = LocaleHelper.getInstance().currentCountryIndex();
            index = simCodeIndex;
        }

        if (index >= 0) {
            spinner.setSelection(index);
        }
    }
}
