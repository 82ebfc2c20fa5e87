/*
 * Shows the result of a check-in as a full-screen, centered dialog with a reward icon, an amount
 * line and an optional family-invite hint, all read from the ChatCheckInItem held in result.
 * newInstance stores the item and shows the dialog. initViews binds the views from that item and
 * posts an automatic dismiss on the main-thread handler. onDismiss clears that handler so a
 * pending dismiss does not fire after the dialog is closed. initViews and bindFamilyInvite read
 * result without a null check, so result must be set before the views are bound.
 */
package app.checkin.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatCheckInItem;

import com.bumptech.glide.Glide;
import app.ui.dialog2.BaseDialog;
import app.util2.DialogUtils;
import app.core.ui.context.AppContextHolder;

import java.util.Locale;

public class CheckInResultDialog extends BaseDialog implements DialogInterface.OnDismissListener {
    public ChatCheckInItem result;

    public Handler handler = new Handler(Looper.getMainLooper());

    public CheckInResultDialog(Context context) {
        super(context, R.style.no_anim_dialog_style);
    }

    /**
     * A null result returns the dialog without showing it, because binding its views would
     * dereference result.
     */
    public static CheckInResultDialog newInstance(Context context, ChatCheckInItem result) {
        CheckInResultDialog dialog = new CheckInResultDialog(context);
        if (result == null) {
            return dialog;
        }
        dialog.result = result;
        DialogUtils.showDialog(dialog);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_check_in_result;
    }

    @Override
    public void initViews() {
        this.setOnDismissListener(this);
        this.setCanceledOnTouchOutside(false);

        this.bindFamilyInvite();
        ImageView rewardIconView = this.findViewById(R.id.reward_icon_iv);
        ImageView titleIconView = this.findViewById(R.id.title_icon_iv);
        TextView rewardResultView = this.findViewById(R.id.reward_result_tv);
        TextView rewardUnitView = this.findViewById(R.id.reward_result_unit_tv);
        // The reward icon URL comes from getTitle, and a drawable is shown if that load fails.
        Glide.with(AppContextHolder.getContext()).load(result.getTitle()).error(R.drawable.icon_gift_error).error(R.drawable.icon_gift_default).into(rewardIconView);
        Glide.with(AppContextHolder.getContext()).load(R.drawable.icon_check_in_title).into(titleIconView);
        this.findViewById(R.id.close_iv).setOnClickListener(v -> CheckInResultDialog.this.dismiss());

        String unit = "";
        // A "tool" reward shows a count built from getDays, with getIcon as the unit text; for
        // example, 3 days gives " X3 ". Any other reward shows "+ " and getPoints with an empty
        // unit; for example, 50 points gives "+ 50".
        if ("tool".equals(result.getName())) {
            String rewardText = String.format(Locale.US, " X%d ", result.getDays());
            rewardResultView.setText(rewardText);
            unit = result.getIcon();

        } else {
            String rewardText = String.format(Locale.US, "+ %d", result.getPoints());
            rewardResultView.setText(rewardText);
        }

        rewardUnitView.setText(unit);
        // Closes the dialog by itself after 5000 ms unless onDismiss has removed this callback
        // first.
        handler.postDelayed(CheckInResultDialog.this::dismiss, 5000);
    }

    /**
     * Only a "crystal" reward reveals the hint text and arrow. A bonus above 1 (for example 2)
     * selects the double-reward text; a bonus of 1 or less selects the short invite text.
     */
    public final void bindFamilyInvite() {
        if (!"crystal".equals(result.getName())) {
            return;
        }

        TextView familyInviteDescView = this.findViewById(R.id.family_invite_desc_tv);
        familyInviteDescView.setVisibility(View.VISIBLE);
        this.findViewById(R.id.family_invite_arrow_iv).setVisibility(View.VISIBLE);
        familyInviteDescView.setText(result.getBonus() > 1 ? R.string.task_family_double_reward : R.string.task_family_invite_short);
    }

    @Override
    public void onAttachedToWindow() {
        Window window = this.getWindow();
        // Stretches the window to the full screen and centers it, so the layout is not shrunk to
        // wrap its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removes the pending auto-dismiss along with anything else posted to this handler, so a
        // dialog that is already closed is not dismissed again.
        handler.removeCallbacksAndMessages(null);
    }
}
