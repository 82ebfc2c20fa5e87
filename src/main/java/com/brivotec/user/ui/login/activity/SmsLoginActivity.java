/*
 * Phone-number entry screen for SMS login: the user picks an area code from a spinner, types a
 * number and taps send, which asks SmsVerifyPresenter to send a code to the joined number. When
 * the presenter reports that the code was sent, the screen starts the SMS retriever and routes to
 * the registered launcher with the number in a bundle. Extras may prefill the area code and the
 * number, and a prefilled number triggers an automatic send. The screen closes when an EmptyEvent
 * is posted.
 */
package com.brivotec.user.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.brivotec.ui.activity.LocalizeAppCompatActivity;
import com.brivotec.user.ui.login.sms.R;

import app.ui.click2.SmoothClickListener;
import app.user.event.EmptyEvent;
import app.login.sms.SmsListenerRegistry;
import app.login.smsretriever.SmsRetrieverHelper;
import sms.verify.OtpAnalytics;
import sms.verify.SmsVerifyPresenter;
import e.u.ui.callback.SimpleTextWatcher;
import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

public class SmsLoginActivity extends LocalizeAppCompatActivity implements SmsVerifyView {
    public static final String KEY_AREA_CODE = "area_code";
    public static final String KEY_PHONE_NUM = "phone_num";
    public SmsVerifyPresenter loginPresenter = new SmsVerifyPresenter();
    public EditText phoneEdit;
    public Button smsButton;
    public String areaCode = "";
    public String phoneNum = "";
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Drops the first character of the area code, so "+44" and "7700123" give "447700123"; an
     * empty or blank number gives an empty string.
     */
    public final String buildFullPhone() {
        String phone = this.phoneEdit.getText().toString().trim();
        return TextUtils.isEmpty(phone)?"":this.areaCode.substring(1, this.areaCode.length()) + phone;
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SmsLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        context.startActivity(intent);
    }

    @Override
    public void dimissLoading() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_login;
    }

    public final void initAreaSpinner() {
        Spinner spinner = (Spinner)this.findViewById(R.id.spinner_login_select_area);
        List areas = Arrays.asList(this.getResources().getStringArray(R.array.areas));
        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.layout_spinner_item, areas);
        adapter.setDropDownViewResource(R.layout.country_code_item_layout);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection replaces the area code, including one set from the intent extras.
                SmsLoginActivity.this.areaCode = (String)adapter.getItem(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.selectDefaultArea(spinner, areas);
    }

    public final void initPhoneEdit() {
        this.phoneEdit = (EditText)this.findViewById(R.id.et_phone_num);
        this.phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Sending is enabled only while the field holds text; this uses smsButton, so
                // smsButton must be assigned before this method runs.
                SmsLoginActivity.this.smsButton.setEnabled(!TextUtils.isEmpty(text));
            }
        });
        Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("area_code")) {
            // The area code arrives as a long and becomes "+" followed by its digits, e.g. 44
            // becomes "+44", so it can match the spinner entries.
            this.areaCode = "+" + extras.getLong("area_code");
        }

        if (extras != null && extras.containsKey("phone_num")) {
            String phone = String.valueOf(extras.getLong("phone_num"));
            this.phoneEdit.setText(phone);
            this.phoneEdit.setSelection(phone.length());
            // A prefilled number is sent automatically after 100 ms; onDestroy removes this
            // callback if the screen closes first.
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    SmsLoginActivity.this.smsButton.performClick();
                }
            }, 100L);
        }

    }

    @Override
    public void initWidgets() {
        this.loginPresenter.attach(this, this);
        this.smsButton = (Button)this.findViewById(R.id.btn_get_sms);
        this.smsButton.setOnClickListener(new SmoothClickListener() {
            public void onSmoothClick(View view) {
                OtpAnalytics.trackBeginOtp();
                // The joined number is kept in phoneNum so that onSentSmsCode can pass the same
                // value on.
                SmsLoginActivity.this.phoneNum = SmsLoginActivity.this.buildFullPhone();
                SmsLoginActivity.this.loginPresenter.sendCode(SmsLoginActivity.this.phoneNum);
            }
        });
        // The phone field is set up before the spinner so that an area code from the extras is
        // already in place when the default selection is chosen.
        this.initPhoneEdit();
        this.initAreaSpinner();
        this.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                SmsLoginActivity.this.onBackPressed();
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.loginPresenter.detach();
        this.handler.removeCallbacksAndMessages((Object)null);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EmptyEvent event) {
        this.finish();
    }

    @Override
    public void onFailed() {
        OtpAnalytics.trackOtpReceived(false);
    }

    @Override
    public void onSentSmsCode() {
        SmsRetrieverHelper.startSmsRetriever(this);
        Bundle bundle = new Bundle();
        bundle.putString("phone_num", this.phoneNum);
        // The forwarded number has no plus sign, since buildFullPhone drops the first character of
        // the area code.
        SmsListenerRegistry.getInstance().getLauncher().route(this, bundle);
        OtpAnalytics.trackOtpReceived(true);
    }

    public void selectDefaultArea(Spinner spinner, List<String> areas) {
        int index;
        String simCountryIso;
        // An area code from the extras takes priority; if no spinner entry matches it exactly,
        // index is -1 and the selection is left unchanged.
        if (!TextUtils.isEmpty(this.areaCode)) {
            index = areas.indexOf(this.areaCode);
        } else {
            try {
                // Any error while reading the SIM country is caught and treated as an unknown
                // country.
                TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
                simCountryIso = telephonyManager.getSimCountryIso();
            } catch (Throwable e) {
                e.printStackTrace();
                simCountryIso = "";
            }

            if (!TextUtils.isEmpty(simCountryIso)) {
                // The position found in the country_code array is used as the spinner position, so
                // that array and the areas array are read in the same order; a country that is not
                // listed falls back to the first entry.
                index = Arrays.asList(this.getResources().getStringArray(R.array.country_code)).indexOf(simCountryIso.toUpperCase());
                if (index <= 0) {
                    index = 0;
                }
            } else {
                index = 0;
            }
        }

        if (index >= 0) {
            spinner.setSelection(index);
        }

    }

    @Override
    public void showLoading() {
    }
}
