/*
 * Shows a centered dialog that explains rules, with a sample broadcast banner for the signed-in
 * user. setupViews wires the close button and fills the banner with the current session user's
 * nickname and images, then starts an SVGA animation. onAttachedToWindow sizes the window once it
 * is attached. The static Launcher builds a new dialog for each show call.
 */
package app.drasafen.rules;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivotec.chat.R;
import com.brivotec.user.domain.User;
import com.syvano.TGUser;

import app.common.chat.databinding.DialogRedPocketRulesBinding;
import app.common.chat.databinding.LayoutBroadcastForRedPocketBinding;
import app.userconfig.UserSession;
import common.app.svga.SvgaLoader;
import app.core.ui.DisplayUtils;
import app.util2.DialogUtils;
import app.ui.dialog2.BaseDialog3;
import app.image.loader.ImageLoader;

public final class DrasaFenRulesDialog extends BaseDialog3 {

    public DrasaFenRulesDialog(Context ctx) {
        super(ctx);
    }

    public DialogRedPocketRulesBinding mBinding;
    /**
     * Shared, stateless launcher, so callers can show the dialog without building it themselves.
     */
    public static final Launcher launcher = new Launcher();

    @Override
    public int getLayoutId() {
        return R.layout.dialog_red_pocket_rules;
    }

    @Override
    public void setupViews() {
        // The binding is kept in a public field so code outside this method can reach the dialog's
        // views.
        DialogRedPocketRulesBinding bind = DialogRedPocketRulesBinding.bind((ConstraintLayout) findViewById(R.id.root_view));
        this.mBinding = bind;
        bind.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                DialogUtils.dismissDialog(DrasaFenRulesDialog.this);
            }
        });
        // The banner is a separate included layout, so it gets its own binding from its own root
        // view.
        LayoutBroadcastForRedPocketBinding mBcBinding = LayoutBroadcastForRedPocketBinding.bind(findViewById(R.id.root_speaker_view));
        UserSession profile = UserSession.getProfile();
        User user = profile.getCurrentUser();
        TextView textView = mBcBinding.tvUserName;
        textView.setText(user.nickname);
        // The avatar view is loaded from the user's email field, as stored in the session user.
        ImageLoader.with(getContext()).load(user.email).into(mBcBinding.userAvatar);
        ImageLoader.with(getContext()).load(R.drawable.red_pocket_broadcast_bg).into(mBcBinding.svgaImage);
        // Loads the "lucky_pocket.svga" asset into the game icon view, passing "red_pocket_rule"
        // as the loader's second argument.
        new SvgaLoader(mBcBinding.gameIcon, "red_pocket_rule").load("lucky_pocket.svga");
    }

    @Override
    public void onAttachedToWindow() {
        // The attributes stay null when there is no window, so each later step checks for null
        // before writing.
        WindowManager.LayoutParams attributes;
        Window window = getWindow();
        if (window != null) {
            attributes = window.getAttributes();
        } else {
            attributes = null;
        }
        // centered, wrap-content height, screen width minus 100dp
        if (attributes != null) {
            attributes.gravity = Gravity.CENTER;
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (attributes != null) {
            // For example, on a 1080-pixel-wide screen where dpToPx(100) gives 300, the dialog is
            // 780 pixels wide.
            attributes.width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(100.0F);
        }
        // The attributes are written back so the edited values are applied to the window.
        if (window != null) {
            window.setAttributes(attributes);
        }
    }

    /**
     * Has no state: each show call creates a new dialog and hands it to DialogUtils.showDialog.
     */
    public static final class Launcher {
        public Launcher() {
        }

        public final void show(Context ctx) {
            DialogUtils.showDialog(new DrasaFenRulesDialog(ctx));
        }
    }
}
