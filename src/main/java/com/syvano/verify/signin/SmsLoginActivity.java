/*
 * A full-screen phone login step: the user picks an area code and types a number, and the send
 * button asks SmsVerifyPresenter for an SMS code. On success, onSentSmsCode opens
 * SmsVerifyActivity with the full number; onFailed only records analytics. Intent extras may
 * prefill the area code and number as longs, and a prefilled number causes an automatic send click
 * 100 ms later. The presenter attaches in initWidgets and is detached in onDestroy, where pending
 * handler posts are also cleared.
 */
package com.syvano.verify.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.syvano.compose.R;
import com.syvano.verify.SmsVerifyView;

import app.analytics2.LoginEventTracker;
import account.verify.PhoneInfoStore;
import account.verify.SmsVerifyPresenter;
import e.u.ui.callback.SimpleTextWatcher;

import java.util.Arrays;
import java.util.List;

public class SmsLoginActivity extends BaseLoginActivity implements SmsVerifyView {
    public static final String KEY_PHONE_NUM = "phone_num";
    public static final String KEY_AREA_CODE = "area_code";

    public SmsVerifyPresenter smsPresenter = new SmsVerifyPresenter();
    public Button sendButton;
    /**
     * Used until extras or the spinner replace it; buildFullPhone drops its first character, so
     * "+91" contributes "91".
     */
    public String areaCode = "+91";
    public String phoneNumber = "";
    public EditText phoneEdit;
    public Handler handler = new Handler(Looper.getMainLooper());

    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, SmsLoginActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_login_older;
    }

    public final String buildFullPhone() {
        // Empty input returns "" without writing to PhoneInfoStore. The click handler still sends
        // that empty string to the presenter. Example: "+91" and "98765" give "9198765".
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String code = areaCode.substring(1, areaCode.length());
        PhoneInfoStore.getInstance().setNumArea(code);
        PhoneInfoStore.getInstance().setPhoneNum(phone);
        return code + phone;
    }

    public final void initPhoneInput() {
        phoneEdit = findViewById(R.id.et_phone_num);
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while the field is non-empty; sendButton must be
                // assigned before this watcher can fire.
                sendButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey(KEY_AREA_CODE)) {
            // Extras store the code as a long, so 44 becomes "+44", in the same form as the
            // spinner entries it is matched against.
            areaCode = "+" + bundle.getLong(KEY_AREA_CODE);
        }
        if (bundle.containsKey(KEY_PHONE_NUM)) {
            String phone = String.valueOf(bundle.getLong(KEY_PHONE_NUM));
            phoneEdit.setText(phone);
            phoneEdit.setSelection(phone.length());
            // The simulated tap is delayed 100 ms; onDestroy removes it if the activity closes
            // first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendButton.performClick();
                }
            }, 100);
        }
    }

    public final void initAreaSpinner() {
        Spinner areaSpinner = findViewById(R.id.spinner_login_select_area);
        List<String> areaList = Arrays.asList(getResources().getStringArray(R.array.areas));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.layout_spinner_item, areaList);
        adapter.setDropDownViewResource(R.layout.country_code_item_layout);
        areaSpinner.setAdapter(adapter);
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                areaCode = adapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs after initPhoneInput, so an area code from the extras selects its matching entry.
        // When indexOf returns -1, no selection is set.
        int selection = 0;
        if (!TextUtils.isEmpty(areaCode)) {
            selection = areaList.indexOf(areaCode);
        }
        if (selection >= 0) {
            areaSpinner.setSelection(selection);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        smsPresenter.attach(this, this);
        // Looked up before initPhoneInput, whose watcher and delayed click both use it.
        sendButton = findViewById(R.id.btn_get_sms);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginEventTracker.beginOtp();
                phoneNumber = buildFullPhone();
                smsPresenter.sendSmsCode(phoneNumber);
            }
        });

        initPhoneInput();
        initAreaSpinner();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        smsPresenter.detach();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onVerified() {

    }

    @Override
    public void onSentSmsCode() {
        Bundle bundle = new Bundle();
        // Passes the number built on the last send click, with the area digits in front and no
        // "+".
        bundle.putString(SmsVerifyActivity.KEY_PHONE_NUM, phoneNumber);
        SmsVerifyActivity.start(this, bundle);
        LoginEventTracker.receiveOtp(true);
    }

    @Override
    public void onFailed() {
        LoginEventTracker.receiveOtp(false);
    }
}
