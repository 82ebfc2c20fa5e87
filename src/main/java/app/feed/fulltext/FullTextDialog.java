/*
 * Shows a feed's title as full-screen text over the feed's start color, in a dialog closed by its
 * close button. initViews fills the views from the feed held since construction.
 * onAttachedToWindow makes the window match the parent in both directions and centers it before
 * the base class runs its own attach step.
 */
package app.feed.fulltext;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.share.max.R;
import com.syvano.Feed;

import app.ui.dialog2.BaseDialog;

public class FullTextDialog extends BaseDialog {

    public final Feed feed;

    public FullTextDialog(Context context, Feed feed) {
        super(context, R.style.FullScreenTheme);
        this.feed = feed;
    }

    @Override
    public int getLayoutId() {
        return R.layout.full_text_dialog_layout;
    }

    @Override
    public void initViews() {
        // The window animations come from a style outside this app's own R class.
        getWindow().setWindowAnimations(com.brivotec.iap.R.style.DialogAnimations);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The feed must be non-null; its start color fills the layout behind the text.
        findViewById(R.id.full_text_layout).setBackgroundColor(feed.getStartColor());
        TextView textView = findViewById(R.id.text_tv);
        textView.setText(feed.title);
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        super.onAttachedToWindow();
    }
}
