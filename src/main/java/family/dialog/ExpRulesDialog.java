/*
 * Shows a centred dialog listing three experience-rule descriptions taken from the first three
 * awards held by FamilyManager. initViews binds the layout and wires the close button. It then
 * either fills the three rule text views in list order or dismisses the dialog when fewer than
 * three awards exist. onAttachedToWindow gives the window the screen width less 48 dp, a wrapped
 * height and centre gravity.
 */
package family.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivotec.family.R;

import app.family.binding.RuleDetailBinding;
import app.family2.FamilyManager;
import app.chatroom.model.FamilyExpReward;
import app.ui.dialog2.BaseDialog3;
import app.core.ui.DisplayUtils;
import app.util2.DialogUtils;

import java.util.List;

public final class ExpRulesDialog extends BaseDialog3 {
    /**
     * Assigned in initViews and null before it runs.
     */
    public RuleDetailBinding mBinding;

    public ExpRulesDialog(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLayoutId() {
        return R.layout.family_dialog_exp_rules;
    }

    @Override
    public void initViews() {
        RuleDetailBinding binding = RuleDetailBinding.bind((ConstraintLayout) findViewById(R.id.root_view));
        this.mBinding = binding;
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DialogUtils.dismissDialog(ExpRulesDialog.this);
            }
        });
        List<FamilyExpReward> list = FamilyManager.getInstance().getAwards();
        // the three rule lines need at least three rewards
        if (list.size() < 3) {
            // The return keeps the list lookups below from running; e.g. with two awards no rule
            // line is filled and the dialog closes.
            dismiss();
            return;
        }
        // Award i fills rule line i+1, and any awards past the third are ignored.
        TextView textView = this.mBinding.ruleDetail1;
        textView.setText(list.get(0).getDescription());
        TextView textView2 = this.mBinding.ruleDetail2;
        textView2.setText(list.get(1).getDescription());
        TextView textView3 = this.mBinding.ruleDetail3;
        textView3.setText(list.get(2).getDescription());
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.gravity = Gravity.CENTER;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (attributes != null) {
            // e.g. a 1080 px screen with dp2px(48.0f) returning 144 gives a 936 px wide window.
            attributes.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(48.0f);
        }
        if (window != null) {
            window.setAttributes(attributes);
        }
    }
}
