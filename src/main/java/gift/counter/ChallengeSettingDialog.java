/*
 * Collects a numeric target from the user for a single or team challenge and, on confirm, asks a
 * GiftCounterPresenter to start the counter with it. The two static helpers differ only in the
 * title and tips string resources they pass. initViews binds those strings, keeps the confirm
 * button dimmed and disabled while the input is empty, and focuses the input so the soft keyboard
 * opens.
 */
package gift.counter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.brivotec.chat.R;

import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;
import e.u.ui.callback.SimpleTextWatcher;

public class ChallengeSettingDialog extends BaseDialog3 {

    /**
     * Forwarded unchanged as the roomId argument of presenter.startCounter, alongside mode.
     */
    public String userId = "";
    public int mode;
    public GiftCounterPresenter presenter = new GiftCounterPresenter();
    public @StringRes
    final int titleRes;
    public @StringRes
    final int tipsRes;

    public TextView titleView;
    public EditText inputView;
    public TextView tipsView;
    public View confirmButton;

    public ChallengeSettingDialog(Context context, String userId, int mode, @StringRes int titleResId, @StringRes int tipsResId) {
        super(context);
        this.userId = userId;
        this.mode = mode;
        this.titleRes = titleResId;
        this.tipsRes = tipsResId;
    }

    public static void showSingleChallenge(Context context, String userId, int mode) {
        DialogUtils.showDialog(new ChallengeSettingDialog(context, userId, mode, R.string.single_challenge, R.string.single_challenge_tips));
    }

    public static void showTeamChallenge(Context context, String userId, int mode) {
        DialogUtils.showDialog(new ChallengeSettingDialog(context, userId, mode, R.string.team_challenge, R.string.team_challenge_tips));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gc_target_setting;
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        titleView.setText(titleRes);

        inputView = (EditText) findViewById(R.id.et_target_value);

        tipsView = (TextView) findViewById(R.id.tv_target_tips2);
        tipsView.setText(tipsRes);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(ChallengeSettingDialog.this);
            }
        });

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int score;

                // Anything Integer.parseInt rejects becomes a target of 0. Whitespace-only input
                // enables the button but trims to "", and "99999999999" overflows int, so both end
                // up here as 0.
                try {
                    score = Integer.parseInt(inputView.getText().toString().trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    score = 0;
                }

                // Duration is always 0 here and only the target comes from the input. The dialog
                // closes without waiting for the request result.
                presenter.startCounter(userId, mode, 0, score);
                dismiss();
            }
        });

        // Starts disabled because the input begins empty and onTextChanged only fires once the
        // text changes.
        confirmButton.setAlpha(0.5f);
        confirmButton.setEnabled(false);

        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    confirmButton.setAlpha(0.5f);
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setAlpha(1f);
                    confirmButton.setEnabled(true);
                }
            }
        });
        // Forcing the soft input visible when the field gains focus, together with requestFocus
        // below, opens the keyboard as the dialog appears. IME_FLAG_NO_EXTRACT_UI stops the editor
        // from switching to full-screen extract mode.
        inputView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        inputView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        inputView.requestFocus();

    }


}
