/*
 * Progress dialog with a tinted spinner and an optional hint line, which touches outside it do not
 * close. The constructor inflates gift_dialog_loading and finds the hint and spinner views. The
 * static factories then apply hint, color and listener in that order, so the views already exist
 * when they are styled. create falls through createWithHint and createWithColor to createWith.
 */
package app.gift.ui2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.gift.sdk.R;

public class GiftLoadingDialog extends Dialog {

    /**
     * Color resource id; createWithColor resolves it to a color value before tinting.
     */
    public static final int defaultColor = R.color.gift_colorPrimary;

    public ProgressBar progressBar;
    public TextView hintView;

    public GiftLoadingDialog(@NonNull Context context) {
        super(context, R.style.gift_progress_loading);
        initViews(context);
    }

    public static GiftLoadingDialog create(Context context) {
        // An empty hint makes setHint hide the hint view.
        return createWithHint(context, "");
    }

    public static GiftLoadingDialog createWithHint(Context context, String hint) {
        return createWithColor(context, hint, new DefaultLoadingListener());
    }

    public static GiftLoadingDialog createWith(Context context, String hint, int color, LoadingListener listener) {
        GiftLoadingDialog loadingDialog = new GiftLoadingDialog(context);
        loadingDialog.setHint(hint);
        loadingDialog.setColor(color);
        loadingDialog.setListener(listener);
        return loadingDialog;
    }

    public static GiftLoadingDialog createWithColor(Context context, String hint, LoadingListener loadingListener) {
        return createWith(context, hint, context.getResources().getColor(defaultColor), loadingListener);
    }

    /**
     * Final so that a subclass cannot override it while the constructor is still running.
     */
    public final void initViews(Context context) {
        setContentView(R.layout.gift_dialog_loading);
        hintView = findViewById(R.id.dialog_hint);
        progressBar = findViewById(R.id.dialog_loading);
        setCanceledOnTouchOutside(false);
    }

    public GiftLoadingDialog setListener(LoadingListener listener) {
        return this;
    }

    public GiftLoadingDialog setColor(int color) {
        if (progressBar != null) {
            // SRC_IN paints the given color over the spinner's indeterminate drawable while
            // keeping that drawable's shape and alpha.
            Drawable wrappedDrawable = progressBar.getIndeterminateDrawable();
            wrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return this;
    }

    public GiftLoadingDialog setHint(String hint) {

        if (hintView != null) {
            // A null or empty hint hides the view entirely, so no blank line takes up space.
            if (TextUtils.isEmpty(hint)) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(hint);
            }
        }
        return this;
    }
}
