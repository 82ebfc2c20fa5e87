/*
 * Lets the user type card text and post it through AudioPresenter. A text watcher keeps a trimmed
 * character count on screen and enables the submit button only when that count is non-zero.
 * Submitting shows a progress dialog and hands the raw text to the presenter; when the callback
 * reports true, it shows a success toast and closes the screen. The effective app language is
 * applied both when the base context is attached and before orientation is set.
 */
package com.brivotec.audio.record.card;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivotec.audio.R;
import com.syvano.activity.BaseActivity;

import app.query.BooleanQuery;
import app.error2.RequestError;
import app.userconfig.LanguageManager;
import audio.AudioPresenter;
import e.u.ui.LocaleHelper;
import e.u.ui.ToastUtils;
import e.u.ui.callback.SimpleTextWatcher;
import e.u.ui.statusbar.StatusBarUtils;

public class UploadAudioCardActivity extends BaseActivity<AudioPresenter> {
    public EditText cardTextInput;
    public TextView textNumView;
    public View submitButton;
    public ProgressDialog progressDialog;

    /**
     * Starts the screen from any context; no extras are passed.
     */
    public static void start(Context context){
        Intent starter=new Intent(context,UploadAudioCardActivity.class);
        context.startActivity(starter);
    }

    @Override
    public AudioPresenter createPresenter() {
        return new AudioPresenter();
    }

    public final void uploadCard(){
        progressDialog = ProgressDialog.show(this,"","");
        // The untrimmed text is sent, so leading or trailing spaces reach the presenter even
        // though the counter ignores them.
        presenter.loadData(cardTextInput.getText().toString(), new BooleanQuery() {
            @Override
            public void onComplete(RequestError error, Boolean authenticationStatusData) {
                // The dialog is dismissed whatever the result; on a false result the screen stays
                // open with no message.
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                if (authenticationStatusData){
                    ToastUtils.showLong(UploadAudioCardActivity.this,getResources().getString(R.string.post_successfual));
                    finish();
                }
            }
        });
    }


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(
                LocaleHelper.wrapContext(newBase, LanguageManager.getInstance().getEffectiveLanguage()));
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        cardTextInput = findViewById(R.id.et_card_text);
        textNumView =findViewById(R.id.text_num_tv);
        submitButton = findViewById(R.id.btn_submit);

        cardTextInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as 0, so a blank entry keeps the button disabled;
                // for example "  ab " gives 2.
                int textCount = TextUtils.isEmpty(s)?0:s.toString().trim().length();
                submitButton.setEnabled(textCount!=0);
                textNumView.setText(String.valueOf(textCount));
                // The counter view's enabled state mirrors the button, so both switch together on
                // the same count.
                textNumView.setEnabled(textCount!=0);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadCard();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_audio_card;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarColor2(this, Color.BLACK);
    }

    @Override
    public void setPortraitOrientation() {
        LocaleHelper.applyLanguage(this, LanguageManager.getInstance().getEffectiveLanguage());
        super.setPortraitOrientation();
    }

}
