/*
 * Runs the private chat settings screen, with one radio group for who may message the user and one
 * for who may find them. initWidgets attaches the presenter, checks default buttons, then asks the
 * presenter to load. The presenter calls back both onFresh methods, and each applies the stored
 * code and only then attaches its group's change listener. onPause hands both current codes to the
 * presenter for saving only after a load callback has run and either group has changed. Message
 * codes are 0 for all and 1 for just follow; find-me codes are 0 for nobody, 1 for all and 2 for
 * just follow.
 */
package com.brivotec.chat.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import com.brivotec.chat.widgets.MultiRadioGroup;
import com.brivotec.p2p.message.R;
import com.brivotec.ui.activity.BaseAppCompatActivity;

public class PrivateSettingActivity extends BaseAppCompatActivity implements PrivateSettingPresenter.PrivateSettingView {
    public RadioButton msgAllRadio;
    public RadioButton msgJustFollowRadio;
    public RadioButton findMeAllRadio;
    public RadioButton findMeNobodyRadio;
    public RadioButton findMeJustFollowRadio;
    public PrivateSettingPresenter presenter = new PrivateSettingPresenter();
    public MultiRadioGroup msgRadioGroup;
    public MultiRadioGroup findMeRadioGroup;
    /**
     * Set by either load callback, so onPause never saves before a loaded value has been applied
     * to the buttons.
     */
    public boolean msgSettingLoaded = false;
    /**
     * Set by the listeners of both radio groups, so a change in either group makes onPause save
     * both values.
     */
    public boolean findMeSettingChanged = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivateSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_private_setting;
    }

    @Override
    public void initWidgets() {
        presenter.attachView(this, this);
        findViewById(R.id.btn_back).setOnClickListener((v) -> onBackPressed());
        msgAllRadio = findViewById(R.id.rb_msg_all_allow);
        msgJustFollowRadio = findViewById(R.id.rb_msg_just_follow_allow);
        msgRadioGroup = findViewById(R.id.msg_radio_group);
        // Defaults shown until the presenter's callbacks apply stored values: all allowed for
        // messages and for find-me.
        msgAllRadio.setChecked(true);
        msgJustFollowRadio.setChecked(false);

        findMeRadioGroup = findViewById(R.id.find_me_radio_group);
        findMeAllRadio = findViewById(R.id.rb_find_me_all_allow);
        findMeJustFollowRadio = findViewById(R.id.rb_find_me_just_follow_allow);
        findMeNobodyRadio = findViewById(R.id.rb_find_me_nobody);
        findMeAllRadio.setChecked(true);
        findMeJustFollowRadio.setChecked(false);
        findMeNobodyRadio.setChecked(false);
        presenter.loadSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onFreshMsgSettingComplete(int privacySetting) {
        msgSettingLoaded = true;
        // Only codes 0 and 1 are mapped; any other value leaves the buttons as they were.
        if (privacySetting == 0) {
            msgAllRadio.setChecked(true);
            msgJustFollowRadio.setChecked(false);
        } else if (privacySetting == 1) {
            msgAllRadio.setChecked(false);
            msgJustFollowRadio.setChecked(true);
        }
        // The setChecked calls above run before this listener is attached, so applying the loaded
        // value does not set the changed flag.
        msgRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            findMeSettingChanged = true;
        });
    }

    @Override
    public void onFreshFindMeSettingComplete(int setting) {
        msgSettingLoaded = true;
        // Codes outside 0 to 2 fall through and leave the current selection unchanged.
        switch (setting) {
            case 0:
                findMeAllRadio.setChecked(false);
                findMeJustFollowRadio.setChecked(false);
                findMeNobodyRadio.setChecked(true);
                break;
            case 1:
                findMeAllRadio.setChecked(true);
                findMeJustFollowRadio.setChecked(false);
                findMeNobodyRadio.setChecked(false);
                break;
            case 2:
                findMeAllRadio.setChecked(false);
                findMeJustFollowRadio.setChecked(true);
                findMeNobodyRadio.setChecked(false);
                break;
        }
        // As for messages, the listener is attached after the loaded value is applied.
        findMeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            findMeSettingChanged = true;
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both flags are needed, so leaving the screen without touching a group sends nothing to
        // the presenter.
        if (msgSettingLoaded && findMeSettingChanged) {
            presenter.saveSettings(getMsgSettingValue(), getFindMeSettingValue());
        }
    }

    /**
     * Converts the checked button back to the code that onFreshFindMeSettingComplete reads, e.g.
     * just follow checked gives 2; with nothing checked it falls back to 1, the all-allowed code.
     */
    public final int getFindMeSettingValue() {
        if (findMeAllRadio.isChecked()) {
            return 1;
        }
        if (findMeJustFollowRadio.isChecked()) {
            return 2;
        }
        if (findMeNobodyRadio.isChecked()) {
            return 0;
        }
        return 1;
    }

    /**
     * Message counterpart of getFindMeSettingValue: all gives 0, just follow gives 1, and nothing
     * checked falls back to 0.
     */
    public final int getMsgSettingValue() {
        if (msgAllRadio.isChecked()) {
            return 0;
        }
        if (msgJustFollowRadio.isChecked()) {
            return 1;
        }
        return 0;
    }
}
