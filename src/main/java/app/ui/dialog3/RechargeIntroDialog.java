/*
 * Shows a recharge introduction dialog built from a fixed layout, opened through the shared
 * launcher and closed through its close icon.
 */
package app.ui.dialog3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brivotec.chat.R;

import app.ui.dialog2.BaseDialog3;
import app.util2.DialogUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RechargeIntroDialog extends BaseDialog3 {
    public static final Launcher launcher = new Launcher(null);

    public RechargeIntroDialog(final Context context) {
        super(context);
    }

    /**
     * The marker is ignored; this delegates to the one-argument constructor.
     */
    public RechargeIntroDialog(final Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recharge_introduction_dialog;
    }

    /**
     * Touches outside the dialog do not cancel it, so the close icon, dismissed through
     * DialogUtils, is the layout's own way out.
     */
    @Override
    public void setupViews() {
        this.setCanceledOnTouchOutside(false);

        ((ImageView) findViewById(R.id.close_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DialogUtils.dismissDialog(RechargeIntroDialog.this);
            }
        });
    }

    /**
     * show rejects a null context, builds a new dialog on each call and hands it to DialogUtils to
     * display.
     */
    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void show(final Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            DialogUtils.showDialog(new RechargeIntroDialog(context, null));
        }
    }
}
